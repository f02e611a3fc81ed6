/*
 * A centered, wrap-content dialog with a close icon. Tapping the icon and cancelling the dialog
 * both notify OnMyCancelListener. The icon path also dismisses the dialog.
 */
package com.welletra.selfservice.module.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.view.GeneralDialogViewModel;

public class ScanDialog extends GeneralDialogViewModel<ScanDialog> implements View.OnClickListener {
    private ImageView iv_loading_new;
    private OnMyCancelListener mOnMyCancelListener;

    public ScanDialog(Context context) {
        super(context, "ScanDialog", R.style.TransDialogStyle);
    }

    @Override
    public ScanDialog builder() {
        mContentView = View.inflate(mContext, R.layout.dialog_scan, null);

        mContentView.findViewById(R.id.iv_close).setOnClickListener(this);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        initDialog(this, true, true, attributes);
        // The cancel callback checks the listener for null, so cancelling works without one.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnMyCancelListener != null) {
                    mOnMyCancelListener.onCancel();
                }
            }
        });
        return this;
    }

    @Override
    protected void initHeightAndWidth() {
    }

    @Override
    protected void setLayout() {
    }

    @Override
    public void show() {
        // With no context the dialog is simply not shown.
        if (mContext != null) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Unlike the cancel path, this call has no null check, so setOnMyCancelListener must
            // be called before the close icon is tapped.
            mOnMyCancelListener.onCancel();
            dismiss();
        }
    }

    public ScanDialog setOnMyCancelListener(OnMyCancelListener listener) {
        this.mOnMyCancelListener = listener;
        return this;
    }

    public interface OnMyCancelListener {
        void onCancel();
    }
}
