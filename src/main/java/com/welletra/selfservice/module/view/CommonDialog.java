/*
 * Builds a centred confirmation dialog with a message and up to two buttons through a fluent
 * chain. builder inflates the layout and binds the views; the setters then fill in text,
 * visibility and the click listener before show. Either button reports to the listener and then
 * dismisses the dialog. The visibility setters also hide the button row and its divider as buttons
 * are removed.
 */
package com.welletra.selfservice.module.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.view.GeneralDialogViewModel;

public class CommonDialog extends GeneralDialogViewModel<CommonDialog> implements View.OnClickListener {

    private LinearLayout ll_btn;
    private TextView tv_dialog_msg;
    private Button btn_left,btn_right;
    private View vw_line;
    /**
     * Must be set before any button is pressed, because onClick calls it without a null check.
     */
    private OnBtnClickListener mBtnClicklistener;

    public CommonDialog(Context context) {
        super(context, "CommonDialog", R.style.SingleDialogStyle);
    }


    @Override
    protected void setLayout() { }

    @Override
    protected void initHeightAndWidth() { }

    @Override
    public CommonDialog builder() {
        // Uses the dialog_single layout; every setter below touches views found here, so builder
        // has to run first.
        mContentView = View.inflate(mContext, R.layout.dialog_single,null);
        tv_dialog_msg = mContentView.findViewById(R.id.tv_dialog_msg);
        ll_btn = mContentView.findViewById(R.id.ll_btn);
        btn_left = mContentView.findViewById(R.id.btn_left);
        btn_right = mContentView.findViewById(R.id.btn_right);
        vw_line = mContentView.findViewById(R.id.vw_line);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Window sized to its content and centred; these params are then passed into initDialog.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);

        initDialog(this,false,false,lp);
        return this;
    }

    /**
     * 设置提示内容
     * @param msg   提示信息
     */
    public CommonDialog setMsg(String msg){
        tv_dialog_msg.setText(msg);
        return this;
    }

    /**
     * 设置左侧text
     * @param btnTxt   按钮文字
     */
    public CommonDialog setLeftBtnText(String btnTxt){
        btn_left.setText(btnTxt);
        return this;
    }

    /**
     * 设置右侧text
     * @param btnTxt   按钮文字
     */
    public CommonDialog setRightBtnText(String btnTxt){
        btn_right.setText(btnTxt);
        return this;
    }

    /**
     * 设置左侧按钮是否显示
     * @param visibility    View.VISIBLE、View.GONE、View.INVISIBLE
     * @return    CommonDialog
     */
    public CommonDialog setLeftBtnVisibility(int visibility){
        // The whole row is removed only when both buttons are GONE; INVISIBLE keeps the row,
        // because an invisible button still takes space.
        btn_left.setVisibility(visibility);
        if (visibility == View.GONE && btn_right.getVisibility() == View.GONE){
            ll_btn.setVisibility(View.GONE);
        }
        // The divider is hidden as soon as this button is GONE, and this method never shows it
        // again, even for VISIBLE.
        if (visibility == View.GONE) vw_line.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置右侧按钮是否显示
     * @param visibility    View.VISIBLE、View.GONE、View.INVISIBLE
     * @return    CommonDialog
     */
    public CommonDialog setRightBtnVisibility(int visibility){
        btn_right.setVisibility(visibility);
        // Mirrors setLeftBtnVisibility: the row goes only when the left button is GONE as well.
        if (visibility == View.GONE && btn_left.getVisibility() == View.GONE){
            ll_btn.setVisibility(View.GONE);
        }
        if (visibility == View.GONE) vw_line.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog setOnBtnClick(OnBtnClickListener listener){
        mBtnClicklistener = listener;
        return this;
    }

    @Override
    public void show() {
        // Showing is skipped when there is no context.
        if (mContext != null) super.show();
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
        // Each button reports first and then dismisses, so the listener runs while the dialog is
        // still on screen.
        switch (v.getId()){
            case R.id.btn_left:
                mBtnClicklistener.onLeftClick();
                dismiss();
                break;
            case R.id.btn_right:
                mBtnClicklistener.onRightClick();
                dismiss();
                break;
        }
    }

    /**
     * Gets one call per button press; the dialog dismisses itself right after, so callbacks need
     * not close it.
     */
    public interface OnBtnClickListener{
        void onLeftClick();
        void onRightClick();
    }
}
