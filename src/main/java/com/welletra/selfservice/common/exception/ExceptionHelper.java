package com.welletra.selfservice.common.exception;

import android.util.Log;

import com.welletra.selfservice.common.base.BaseResponseEntity;
import com.welletra.selfservice.http.EasyPaySubscriber;
import com.welletra.selfservice.net.NetManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Reports errors to the server's client log (index/clientLog); a report that fails is dropped.
 */
public class ExceptionHelper {

    public static void uploadError(Throwable e) {
        try {
            // The report runs on the io scheduler, so callers on any thread don't wait for it.
            clientLog(e).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EasyPaySubscriber<>(null));
        } catch (Throwable ignored) {
            // Reporting must never throw into the code that reports.
        }
    }

    /**
     * This is package-private for AppException, which blocks on it itself because the crashing
     * thread may be the main one.
     */
    static Observable<BaseResponseEntity> clientLog(Throwable e) {
        return NetManager.getNetService().clientLog(Log.getStackTraceString(e));
    }
}
