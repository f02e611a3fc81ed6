/*
 * Runs a bound Android service that fires a periodic tick and tracks two heartbeat timestamps. On
 * creation it starts a Timer. The timer's task first runs after 2 seconds and then once a minute;
 * it calls the registered listener and asks the print manager to check for unprinted items.
 * Clients bind, get the service instance from the binder, register a listener and pass in local
 * and server heartbeat times. The two check methods compare those times with the current clock.
 * Destroying the service cancels the timer.
 */
package com.welletra.selfservice.module.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.welletra.selfservice.module.print.PrintManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳包
 */
public class HeartbeatService extends Service {

    private Timer timer;
    private TimerTask task;
    OnTimerServiceListener onTimerServiceListener;
    /**
     * Timer period in milliseconds: 1 * 60 * 1000 = 60000, one minute.
     */
    private long INTERVAL_TIME = 1 * 60 * 1000;
    /**
     * Both timestamps start at 0, so until a setter runs, checkLocalHeartTime returns false and
     * isWebsocketConnClose returns true.
     */
    private long serviceHeartTime = 0;
    private long localHeartTime = 0;

    public HeartbeatService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTimer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    /**
     * 开始发送心跳包
     */
    public void startTimer() {

        // The null check means repeated calls start only one timer; stopTimer resets it to null so
        // a later call can start a new one.
        if (null == timer) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own background thread, so the listener is
                    // called there, not on the main thread.
                    if (onTimerServiceListener != null) {
                        onTimerServiceListener.heartbeat();
                    }
                    PrintManager.getInstance().checkUnPrintCook();
                }
            };
            timer.schedule(task, 2000, INTERVAL_TIME);
        }
    }

    /**
     * @param serviceHeartTime 服务端心跳时间
     */
    public void setServiceHeartTime(long serviceHeartTime) {
        this.serviceHeartTime = serviceHeartTime;
    }

    /**
     * @param localHeartTime 本地心跳时间
     */
    public void setLocalHeartTime(long localHeartTime) {
        this.localHeartTime = localHeartTime;
    }

    /**
     * 检查本地心跳是否在2分钟内
     *
     * @return true未超时 false超时
     */
    public boolean checkLocalHeartTime() {
        long currentTime = System.currentTimeMillis();
        // 2分钟
        long timeDiff = 2 * 60 * 1000;

        // True while less than 120000 ms have passed, e.g. a heartbeat 100000 ms ago gives true
        // and one 130000 ms ago gives false.
        return (currentTime - localHeartTime) < timeDiff ? true : false;
    }

    /**
     * websocket连接关闭
     *
     * @return true超时 false未超时
     */
    public boolean isWebsocketConnClose() {
        long currentTime = System.currentTimeMillis();
        // 2分钟30秒
        long timeDiff = 2 * 60 * 1000 + 30 * 1000;

        // The threshold is 150000 ms, e.g. a server heartbeat 160000 ms ago reports the connection
        // as closed.
        return (currentTime - serviceHeartTime) > timeDiff ? true : false;
    }

    /**
     * 停止发送心跳包
     */
    public void stopTimer() {
        // Fields are nulled after cancelling so startTimer's null check lets the timer be started
        // again.
        if (null != timer) {
            task.cancel();
            timer.cancel();
            task = null;
            timer = null;
        }
    }

    public void setOnTimerServiceListener(OnTimerServiceListener onTimerServiceListener) {
        this.onTimerServiceListener = onTimerServiceListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * Hands bound clients in the same process the service object itself, so they can call its
     * setters and checks directly.
     */
    public class MyBinder extends Binder {
        public HeartbeatService getServiceInstance() {
            return HeartbeatService.this;
        }
    }
}
