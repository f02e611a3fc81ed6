/*
 * Base for fluent dialog wrappers: a subclass passes itself as T, so each setter returns the
 * subclass for chaining. The constructor creates the themed Dialog and reads the default display.
 * The subclass then sets mContentView and calls initDialog, which attaches the view, applies the
 * cancel flags, calls initHeightAndWidth and applies optional window attributes. show calls
 * setLayout before each showing; show, dismiss and hide skip the call when the Activity in use is
 * finishing and catch any exception.
 */
package com.welletra.selfservice.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * T is the subclass itself; setters return mSubDialogView, which stays null until initDialog runs,
 * so chaining before that yields null.
 */
public abstract class GeneralDialogViewModel<T extends  GeneralDialogViewModel> {
    private static final String TAG = GeneralDialogViewModel.class.getSimpleName();

    /**
     * Set by initDialog and returned by each fluent setter.
     */
    protected T mSubDialogView;
    protected Context mContext;
    protected View mContentView;
    protected Dialog mDialog;
    protected Display mDisplay;
    private String mSubDialogName;
    protected boolean mCancelFlag;

    protected View mViewConfirm;
    protected View mViewCancel;
    /**
     * Stored as a raw type, so the Result type is decided by the subclass that fires the callback.
     */
    protected IEventClickedCallback mClickedCallback;
    public T setEventClickedCallback(IEventClickedCallback clickCallback){
        mClickedCallback = clickCallback;
        return mSubDialogView;
    }

    public interface IEventClickedCallback<Result> {
        void onConfirmClicked(Result result);
        void onCancelClicked(Result result);
    }

    public abstract T builder();
    protected abstract void initHeightAndWidth();
    protected abstract void setLayout();

    protected GeneralDialogViewModel(Context context, String subDialogName,int theme){
        mContext = context;
        mSubDialogName = subDialogName;
        mDialog = new Dialog(mContext,theme);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    /**
     * Does nothing unless the subclass has set mContentView first. A non-null lp replaces the
     * window attributes after initHeightAndWidth, so values in lp win over anything
     * initHeightAndWidth set on the window.
     */
    protected void initDialog(T subDialogView, boolean cancelFlag, boolean cancelOnTouchOutside, WindowManager.LayoutParams lp){
        if (mContentView != null) {
            //将布局设置给Dialog
            mSubDialogView = subDialogView;
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(cancelFlag);
            mDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            initHeightAndWidth();
            if(lp != null) {
                mDialog.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * mCancelFlag keeps the last value for subclasses to read; the cancelFlag passed to initDialog
     * reaches the Dialog but is not stored here.
     */
    public T setCancelable(boolean cancelFlag){
        mCancelFlag = cancelFlag;
        if(mDialog != null){
            mDialog.setCancelable(mCancelFlag);
        }
        return mSubDialogView;
    }

    public T setCanceledOnTouchOutside(boolean cancelOnTouchOutside){
        if(mDialog != null){
            mDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
        return mSubDialogView;
    }

    public T setCanceledOnKeyList(DialogInterface.OnKeyListener onKeylist){
        if(mDialog != null){
            mDialog.setOnKeyListener(onKeylist);
        }
        return mSubDialogView;
    }

    public boolean isShowing(){
        if(mDialog != null && mDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Acts only when the dialog is not already showing, and calls setLayout right before each show
     * so the subclass can refresh its content. The Activity checked is mContext when that is an
     * Activity, otherwise the Dialog's owner Activity. Showing is skipped on a finishing Activity
     * or one without a window, while having no Activity at all still shows.
     */
    public void show(){
        if(mDialog != null) {
            if(!mDialog.isShowing()) {
                setLayout();
                Log.d(TAG,mSubDialogName + " --> show");
                if (mContext != null) {
                    try{
                        Activity activity = mDialog.getOwnerActivity();
                        if(mContext instanceof Activity){
                            activity = (Activity)mContext;
                        }
                        if(activity != null){
                            if(!activity.isFinishing() && activity.getWindow() != null){
                                mDialog.show();
                            }
                        }else {
                            mDialog.show();
                        }
                    }catch (Exception e){
                        // Errors such as a WindowManager bad-token failure are only printed, and
                        // the dialog then stays hidden.
                        e.printStackTrace();
                    }

                }else {
                    Log.d(TAG,"context is null can't show!");
                }
            }
        }

    }

    /**
     * Skips dismissing when mContext is a finishing Activity; with any other context it dismisses.
     */
    public void dismiss(){
        if(mDialog != null){
            if(mDialog.isShowing()){
                if (mContext != null) {
                    try {
                        if(mContext instanceof Activity) {
                            if (!((Activity) mContext).isFinishing()) {
                                mDialog.dismiss();
                            }
                        }else if(mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    Log.d(TAG,"context is null can't dismiss!");
                }
            }
        }
    }

    /**
     * Follows the same rules as dismiss, but hide keeps the Dialog for a later show and does not
     * trigger the dismiss listener.
     */
    public void hide(){
        if(mDialog != null){
            if(mDialog.isShowing()){
                if (mContext != null) {
                    try {
                        if(mContext instanceof Activity) {
                            if (!((Activity) mContext).isFinishing()) {
                                mDialog.hide();
                            }
                        }else if(mDialog != null && mDialog.isShowing()) {
                            mDialog.hide();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    Log.d(TAG,"context is null can't hide!");
                }

            }
        }
    }

    /**
     * A null listener is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setDialogDismissListener(DialogInterface.OnDismissListener onDismissListener){
        if(mDialog != null && onDismissListener != null){
            mDialog.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * As with the dismiss listener, null is ignored and cannot clear a listener set earlier.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener){
        if(mDialog != null && onCancelListener != null){
            mDialog.setOnCancelListener(onCancelListener);
        }
    }

}
