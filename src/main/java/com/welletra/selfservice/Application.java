/*
 * Acts as the process-wide application object and singleton. onCreate stores the instance and
 * installs a default uncaught-exception handler. The object keeps a list of activities that
 * callers register and unregister, so finishAll can close them together. It also holds one serial
 * port that opens on first request and stays shared until closeSerialPort. A static routine feeds
 * a fixed list of shell commands to one root shell to bring up wlan0 and add routing rules.
 */
package com.welletra.selfservice;

import android.app.Activity;
import android.os.SystemClock;

import com.welletra.api.SerialPort;
import com.welletra.selfservice.common.exception.AppException;
import com.welletra.selfservice.module.print.SerialPortFinder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class Application extends android.app.Application {
    // 用来存放activity的list
    private List<Activity> activityList = new ArrayList<>();
    // 唯一的实例
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // 实例化
        instance = this;
        // Any thread without a handler of its own now reports uncaught exceptions to the handler
        // that AppException supplies.
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
    }

    public static Application getInstance() {
        // Returns null if called before onCreate has run.
        return instance;
    }

    public void addActivity(Activity a) {
        activityList.add(a);
    }

    public void removeActivity(Activity a) {
        activityList.remove(a);
    }

    public void finishAll() {
        // 遍历所有Activity并finish
        for (int i = 0; i < activityList.size(); i++) {
            // Only activities passed to addActivity are finished; entries leave the list only
            // through removeActivity.
            activityList.get(i).finish();
        }
    }

    public SerialPortFinder mSerialPortFinder = new SerialPortFinder();

    private SerialPort mSerialPort = null;

    public SerialPort getSerialPort(String device, int baudrate) throws SecurityException, IOException, InvalidParameterException {
        // Only the first call opens the port; later calls return the same object and ignore device
        // and baudrate until closeSerialPort resets the field.
        if (mSerialPort == null) {

            /*
             * Open the serial port
             */
            mSerialPort = new SerialPort(new File(device), baudrate, 0);
        }

        return mSerialPort;
    }

    public void closeSerialPort() {
        if (mSerialPort != null) {
            mSerialPort.close();
            // Clearing the field lets the next getSerialPort open a new port.
            mSerialPort = null;
        }
    }

    /**
     * Runs in this order in a single shell; the routing entries rely on wlan0 having been brought
     * up by the earlier commands.
     */
    static String cmdArr[] = {
            /**
             * 启动WIFI
             */
            "busybox ifconfig wlan0 up",
            /**
             * 连接WIFI
             */
            "wpa_supplicant -i wlan0 -c /data/misc/wifi/wpa_supplicant.conf -B",
            /**
             * 动态获取IP
             */
            "netcfg wlan0 dhcp",
            /**
             * 更换路由
             */
            "ip route add table 5 via 192.168.0.1 dev wlan0",
            "ip ru add to 192.168.0.0/24 table 5 prio 9001"
    };

    /**
     * 执行系统命令
     */
    public static boolean initWifi() {

        Process process = null;
        DataOutputStream os = null;
        try {
            // Every command is written to this one su process's stdin, so all of them run as root
            // in the same shell.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            for (String tmpCmd : cmdArr) {

                os.writeBytes(tmpCmd + "\n");
                os.flush();

                // Waits one second after each command, so the five commands take about five
                // seconds in all.
                SystemClock.sleep(1000);
            }

            // Writing exit ends the shell so that waitFor can return.
            os.writeBytes("exit\n");
            os.flush();

            process.waitFor();
        } catch (Exception e) {
            // Any exception, including a failure to start su, gives false; the commands' own exit
            // status is not read.
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
        return true;
    }
}
