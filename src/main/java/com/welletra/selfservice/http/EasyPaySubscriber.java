/*
 * Observer for RxJava network calls that dismisses an optional loading dialog and hands each
 * outcome to one of three overridable hooks: onSuccess for each value, onFail for coded errors and
 * onNetError when there is no network. onError picks the hook and code by exception type, so codes
 * set upstream by HttpCommonInterceptor and NetCheckInterceptor arrive in the hook.
 */
package com.welletra.selfservice.http;

import com.welletra.selfservice.R;
import com.welletra.selfservice.common.utils.MyToast;
import com.welletra.selfservice.common.utils.StringUtil;
import com.welletra.selfservice.common.view.LoadingDialog;
import com.welletra.selfservice.http.exception.BlueNoNetException;
import com.welletra.selfservice.http.exception.BlueOtherException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class EasyPaySubscriber<T> implements Observer<T> {

    /**
     * May be null; every dismiss below checks it first.
     */
    private LoadingDialog mLoadingDialog;

    public EasyPaySubscriber(LoadingDialog loadingDialog) {
        mLoadingDialog = loadingDialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Disposable是RxJava2中的新类
        // 当调用Disposable的dispose()时,将解除订阅关系（有点像RxJava 1.x的Unsubscriber）
    }

    @Override
    public void onError(Throwable e) {
        try {
            // A failure while dismissing is caught and printed so the error still reaches a hook
            // below.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // BlueOtherException keeps its own code, message and tag (raw body). The three timeout or
        // host failures become NET_OUT_TIME with different texts. BlueNoNetException shows a toast
        // and goes to onNetError. Anything else becomes NO_DATA with the raw exception message.
        if (e instanceof BlueOtherException) {
            BlueOtherException exception = (BlueOtherException) e;
            onFail(exception.getErrorCode(), exception.getErrorMessage(), exception.getTag());
        } else if (e instanceof SocketTimeoutException) {
            onFail(ResponseStatus.NET_OUT_TIME, StringUtil.getString(R.string.connect_timeout), null);
        } else if (e instanceof ConnectTimeoutException) {
            onFail(ResponseStatus.NET_OUT_TIME, StringUtil.getString(R.string.network_connect_timeout), null);
        } else if (e instanceof UnknownHostException) {
            onFail(ResponseStatus.NET_OUT_TIME, StringUtil.getString(R.string.unable_connect_to_network), null);
        } else if (e instanceof BlueNoNetException) {
            MyToast.makeText(R.string.toast_no_network);
            BlueNoNetException exception = (BlueNoNetException) e;
            onNetError(exception.getErrorCode(), exception.getErrorMessage());
        } else {
            onFail(ResponseStatus.NO_DATA, e.getMessage(), null);
        }
    }

    @Override
    public void onComplete() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onNext(T t) {
        // Dismissed before onSuccess so a subclass can open new UI without the dialog on top.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        onSuccess(t);
    }

    /**
     * 成功返回值
     *
     * @param result
     */
    protected void onSuccess(T result) {

    }

    /**
     * 请求返回其他错误
     *
     * @param errorCode
     * @param errorMessage
     * @param result
     */
    protected void onFail(String errorCode, String errorMessage, Object result) {

    }

    /**
     * 网络连接失败
     *
     * @param errorCode
     * @param errorMessage
     */
    protected void onNetError(String errorCode, String errorMessage) {

    }
}
