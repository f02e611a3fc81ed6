/*
 * Keeps one lazily created instance that builds and shows a two-button SingleDialog in a single
 * call.
 */
package com.welletra.selfservice.module.utils;

import android.content.Context;

import com.welletra.selfservice.module.view.SingleDialog;

public class DialogManager {

    private static DialogManager manager;

    private DialogManager() {
    }

    /**
     * Created on the first call and returned unchanged after that.
     */
    public static DialogManager getInstance() {
        if (null == manager) {
            manager = new DialogManager();
        }
        return manager;
    }

    /**
     * Each call creates a new SingleDialog and keeps no reference to it; builder runs before the
     * setters in the chain.
     */
    public void showSingleDialog(Context context, String msg, String left, String right, SingleDialog.OnBtnClickListener listener) {
        SingleDialog dialog = new SingleDialog(context);
        dialog.builder().setMsg(msg).setLeftBtnText(left).setRightBtnText(right).setOnBtnClick(listener).show();
    }
}
