/*
 * A two-button confirm dialog. builder() finds the message and buttons, so it must run before
 * setMsg and the button-text setters. setMsg indents the first line of the message, and each
 * button calls its matching listener method and then dismisses.
 */
package com.welletra.selfservice.module.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.DimensUtil;
import com.welletra.selfservice.common.view.GeneralDialogViewModel;

public class SingleDialog extends GeneralDialogViewModel<SingleDialog> implements View.OnClickListener {

    private TextView tv_dialog_msg;
    private Button btn_left;
    private Button btn_right;

    private OnBtnClickListener mBtnClicklistener;

    public SingleDialog(Context context) {
        super(context, "SingleDialog", R.style.SingleDialogStyle);
    }

    @Override
    public SingleDialog builder() {
        mContentView = View.inflate(mContext, R.layout.dialog_single, null);

        tv_dialog_msg = mContentView.findViewById(R.id.tv_dialog_msg);
        btn_left = mContentView.findViewById(R.id.btn_left);
        btn_right = mContentView.findViewById(R.id.btn_right);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        initDialog(this, true, true, attributes);
        return this;
    }

    @Override
    protected void initHeightAndWidth() {
    }

    @Override
    protected void setLayout() {
    }

    /**
     * The first line is indented by 40 dp; the lines after it start at the left edge.
     */
    public SingleDialog setMsg(String str) {
        setSpanText(mContext,tv_dialog_msg,str,40);
        return this;
    }

    public SingleDialog setLeftBtnText(String str) {
        btn_left.setText(str);
        return this;
    }

    public SingleDialog setRightBtnText(String str) {
        btn_right.setText(str);
        return this;
    }

    public interface OnBtnClickListener {
        void onLeftClick();

        void onRightClick();
    }

    public SingleDialog setOnBtnClick(OnBtnClickListener listener) {
        this.mBtnClicklistener = listener;
        return this;
    }

    /**
     * LeadingMarginSpan.Standard takes a first-line margin and a margin for the remaining lines.
     * Here the first is start converted from dp to pixels and the rest is 0, so only the first
     * line of each paragraph is indented. The span covers the whole text, so the indent applies to
     * every paragraph.
     */
    public void setSpanText(Context context, TextView textView, String text, int start) {
        // 创建一个 SpannableString对象
        SpannableString sp = new SpannableString(text);
        // 设置首行缩进
        sp.setSpan(new LeadingMarginSpan.Standard(DimensUtil.dp2px(context, start), 0),
                0, sp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);      //0,sp.length()表示全部文字
        textView.setText(sp);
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
        // The listener is called without a null check, so setOnBtnClick must be called before
        // either button is pressed. The callback runs before dismiss, so it sees the dialog still
        // showing.
        int id = v.getId();
        if (id == R.id.btn_left) {
            mBtnClicklistener.onLeftClick();
            dismiss();
        } else if (id == R.id.btn_right) {
            mBtnClicklistener.onRightClick();
            dismiss();
        }
    }
}
