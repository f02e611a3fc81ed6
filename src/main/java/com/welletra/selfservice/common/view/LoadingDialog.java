package com.welletra.selfservice.common.view;

import android.content.Context;
import android.view.View;

import com.welletra.selfservice.R;

/**
 * The loading indicator shown while a request runs; it can't be cancelled by the user.
 */
public class LoadingDialog extends GeneralDialogViewModel<LoadingDialog> {

    public LoadingDialog(Context context) {
        super(context, "LoadingDialog", R.style.TransDialogStyle);
    }

    /**
     * builder must run before show or dismiss; BaseActivity calls it in onCreate.
     */
    @Override
    public LoadingDialog builder() {
        mContentView = View.inflate(mContext, R.layout.dialog_loading, null);
        // Per the class comment, the user can't cancel this dialog.
        initDialog(this, false, false, null);
        return this;
    }

    @Override
    protected void initHeightAndWidth() {
    }

    @Override
    protected void setLayout() {
    }
}
