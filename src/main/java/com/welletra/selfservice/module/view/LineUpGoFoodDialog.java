/*
 * Shows a message and an image loaded with Glide, with a countdown that closes the dialog. show()
 * starts a Timer that waits one second, then reports the remaining count to the listener every
 * second and dismisses once the count reaches zero. Every dismissal runs closeTimer() through the
 * dismiss listener, whether it comes from the button, the timer or elsewhere. The listener must be
 * set before show(), because the timer calls it without a null check.
 */
package com.welletra.selfservice.module.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welletra.selfservice.R;
import com.welletra.selfservice.common.view.GeneralDialogViewModel;

import java.util.Timer;
import java.util.TimerTask;

public class LineUpGoFoodDialog extends GeneralDialogViewModel<LineUpGoFoodDialog> implements View.OnClickListener {

    private Button btn_cancel;
    private ImageView iv_small_program;
    private TextView tv_lineup_msg;

    private TimerTask task;
    private Timer timer;
    OnCountDownListener mListener;

    /**
     * The count is decremented in the task and never reset, so showing the dialog again continues
     * from the value left by the last run.
     */
    private int countDown = 30;

    public LineUpGoFoodDialog(Context context) {
        super(context, "LineUpGoFoodDialog", R.style.SingleDialogStyle);
    }

    @Override
    public LineUpGoFoodDialog builder() {
        mContentView = View.inflate(mContext, R.layout.dialog_lineup_ok, null);

        iv_small_program = mContentView.findViewById(R.id.iv_small_program);
        tv_lineup_msg = mContentView.findViewById(R.id.tv_lineup_msg);
        btn_cancel = mContentView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        initDialog(this, true, true, attributes);
        // Stopping the timer on dismiss keeps the task from calling the listener or dismissing
        // after the dialog has closed.
        setDialogDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeTimer();
            }
        });
        return this;
    }

    public void setMsg(String msg) {
        tv_lineup_msg.setText(msg);
    }

    /**
     * Any running timer is cancelled before a new one is made, so two tasks never decrement
     * countDown at once.
     */
    private void startTimer() {
        if (timer != null) {
            task.cancel();
            timer.cancel();
            task = null;
            timer = null;
        }
        timer = new Timer();
        task = new TimerTask() {
            // Runs on the Timer's own thread, not the UI thread. From 30, the listener receives 30
            // down to 1 at seconds 1 through 30, and dismiss happens at second 31.
            public void run() {
                if (countDown == 0) {
                    dismiss();
                    return;
                }
                mListener.countDown(countDown);
                countDown--;
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Both references are cleared so a later startTimer builds fresh objects; a cancelled Timer
     * cannot schedule again.
     */
    private void closeTimer() {
        if (task != null) {
            task.cancel();
            timer.cancel();
            task = null;
            timer = null;
        }
    }

    @Override
    protected void initHeightAndWidth() {
    }

    @Override
    protected void setLayout() {
    }

    public LineUpGoFoodDialog setImg(String path) {
        Glide.with(mContext).load(path).dontAnimate().into(iv_small_program);
        return this;
    }

    public interface OnCountDownListener {
        void countDown(int countDown);
    }

    public void setOnCountDownClick(OnCountDownListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show() {
        // With no context, the dialog is not shown and the countdown does not start.
        if (mContext != null) {
            super.show();
            startTimer();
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
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }
}
