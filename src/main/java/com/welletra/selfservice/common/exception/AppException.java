package com.welletra.selfservice.common.exception;

import java.util.concurrent.TimeUnit;

/**
 * The app's handler for uncaught exceptions: each crash is reported through ExceptionHelper, then
 * handed to the handler that was in place before, which ends the process.
 */
public class AppException implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private AppException(Thread.UncaughtExceptionHandler defaultHandler) {
        mDefaultHandler = defaultHandler;
    }

    public static Thread.UncaughtExceptionHandler getAppExceptionHandler() {
        // This captures whatever handler is installed when it is called. Install the result once,
        // or reports repeat down the chain.
        return new AppException(Thread.getDefaultUncaughtExceptionHandler());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A failed or timed-out report must not stop the hand-off below.
        try {
            // Sent before the process ends, so the report is not lost with it.
            ExceptionHelper.clientLog(ex).timeout(5, TimeUnit.SECONDS).blockingSubscribe(result -> {
            }, error -> {
            });
        } catch (Throwable ignored) {
        }
        // With no previous handler, the process is not ended here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
