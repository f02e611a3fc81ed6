package com.welletra.selfservice.common.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.welletra.selfservice.Application;
import com.welletra.selfservice.common.view.LoadingDialog;

/**
 * Base of every screen: registers it with the Application (so finishAll reaches it), owns its
 * loading dialog and asks for runtime permissions.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * This only has to differ from other request codes this activity uses.
     */
    private static final int REQUEST_CODE_PERMISSION = 2011;

    // Paper widths of the configured printers: 0 = 80 mm, 1 = 58 mm, 2 = both.
    protected int PaperSupport = 0;

    private LoadingDialog mLoadingDialog;
    private OnPermissionListener mPermissionListener;

    public interface OnPermissionListener {
        void success();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.getInstance().addActivity(this);
        // Built here on the main thread: getLoadingDialog is also called from timer threads.
        mLoadingDialog = new LoadingDialog(this).builder();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so its window is not left attached to
        // a finished activity.
        disMissLoading();
        Application.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public LoadingDialog getLoadingDialog() {
        return mLoadingDialog;
    }

    public void showLoading() {
        mLoadingDialog.show();
    }

    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    public void disMissLoading() {
        mLoadingDialog.dismiss();
    }

    /**
     * Calls the listener at once when every permission is held; else asks for the missing ones and
     * calls it when they are all granted.
     */
    public void requestPermission(String[] permissions, OnPermissionListener listener) {
        // Only the latest listener is kept; a second request before the first result replaces it.
        mPermissionListener = listener;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // One missing permission is enough to ask for the whole array, including the ones
                // already held.
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION);
                return;
            }
        }
        // When everything is already held, the listener runs at once on the caller's thread.
        listener.success();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes pass through untouched.
        if (requestCode != REQUEST_CODE_PERMISSION || mPermissionListener == null) {
            return;
        }
        for (int grantResult : grantResults) {
            // On any denial the listener is never called, and there is no failure callback.
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        mPermissionListener.success();
    }
}
