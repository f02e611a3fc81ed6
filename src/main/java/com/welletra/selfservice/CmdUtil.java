/*
 * Runs shell commands as root and uses them to bring up wlan0, read its gateway from system
 * properties, and route given LAN subnets through wlan0 in routing table 5. Every action goes
 * through execRootCmd, which starts a fresh su process per call, writes one command and returns
 * its collected stdout. initRouteTable drives the sequence: it runs initWifi, then getWlanGateway,
 * then the routeCmdArr entries filled in with the gateway and the /24 networks, and finally a ping
 * to the gateway. reboot reuses the same primitive.
 */
package com.welletra.selfservice;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.welletra.selfservice.module.print.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CmdUtil {
    /**
     * initWifi runs these in array order, 50 ms apart.
     */
    public static String[] wifiCmdArr = {
            /**
             * 启动WIFI
             */
            "busybox ifconfig wlan0 up",
            /**
             * 连接WIFI
             */
            "wpa_supplicant -i wlan0 -c /data/misc/wifi/wpa_supplicant.conf -B  ",
            /**
             * 动态获取IP
             */
            "netcfg wlan0 dhcp ",
    };

    /**
     * 更换路由
     */
    public static String[] routeCmdArr = {
            "ip route del table 5",

            "ip route add table 5 via %s dev wlan0",
            "ip ru add to %s/24 table 5 prio 9001",
            "ip ru add to %s/24 table 5 prio 9100",
    };


    /**
     * 执行系统命令
     *
     * @param cmd
     * @return 命令输出
     */
    public static String execRootCmd(String cmd) {
        // Stays empty if su cannot start, so callers treat an empty string as no output.
        String result = "";
        DataOutputStream dos = null;
        DataInputStream dis = null;

        try {
            Process p = Runtime.getRuntime().exec("su");

            dos = new DataOutputStream(p.getOutputStream());
            dis = new DataInputStream(p.getInputStream());
            String procName = "";
            // pidof is tested first so that the timer's own pidof lookup, whose text also contains
            // the process name, never schedules another timer.
            if(cmd.contains("pidof")) {
                // pidof命令本身不需要超时结束
            }else if(cmd.contains("wpa_supplicant")) {
                procName = "wpa_supplicant";
            } else if(cmd.contains("netcfg")) {
                procName = "netcfg";
            }
            if(!TextUtils.isEmpty(procName)) {
                // 5秒后强制结束可能一直阻塞的进程
                final String procName1 = procName;
                // After 5000 ms it looks up the named process's pid and kills it with -9, so a
                // blocking command cannot keep the read loop below waiting forever.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        String pid = execRootCmd("busybox pidof  " + procName1);
                        // Empty pidof output means the process has already exited.
                        if(TextUtils.isEmpty(pid)) return;
                        execRootCmd("kill -9 " + pid);
                    }
                }, 5000);
            }

            dos.writeBytes(cmd + "\n");
            dos.flush();
            // exit makes the shell close its output, so the loop below reaches end of stream.
            dos.writeBytes("exit\n");
            dos.flush();
            String line = null;
            while ((line = dis.readLine()) != null) {
                // Every line gets a trailing newline, so a single output line "abc" returns
                // "abc\n".
                result += line + "\n";
            }
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (dis != null) {
                    dis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.e("gary", "cmd:" + cmd + "-->" + result);
        return result;
    }

    /**
     * 从getprop中读取wlan0的网关(或DNS)地址,wlan0未启用时返回空串
     */
    public static String getWlanGateway() {
        // If wlan0 is absent from ifconfig output, the interface is down and "" is returned
        // without reading properties.
        String output = execRootCmd("busybox ifconfig  | grep wlan0");
        if (TextUtils.isEmpty(output)) return "";

        output = execRootCmd("getprop | grep wlan0");

        // The first matching line wins, in getprop order. For "[net.wlan0.dns1]: [abc]" the search
        // from index 3 skips the key's bracket at 0 and finds "[" at 18. The "]" is at 22, giving
        // "abc".
        String[] lines = output.split("\n");
        String result = "";
        for (String line : lines) {
            if (line.contains("wlan0.gateway")
                    || line.contains("[net.wlan0.dns1]:")
                    || line.contains("[net.wlan0.dns2]:")
                    ) {
                line = line.trim();
                int valueStart = line.indexOf("[", 3);
                if (valueStart < 0) continue;
                int valueEnd = line.indexOf("]", valueStart);
                if (valueEnd < 0) continue;
                result = line.substring(valueStart + 1, valueEnd);
                break;
            }
        }
        return result;
    }

    public static boolean isWifiInit() {
        // Any value found counts, a DNS entry as well as the gateway.
        String ip = getWlanGateway();
        return !TextUtils.isEmpty(ip);
    }

    private static boolean initWifi() {
        for (int i = 0; i < wifiCmdArr.length; i++) {
            execRootCmd(wifiCmdArr[i]);
            SystemClock.sleep(50);
        }
        // initRouteTable ignores this result and reads the gateway again itself.
        return isWifiInit();
    }

    public static boolean initRouteTable(String lan_ip, String vr320_ip) {
        // Wi-Fi is started first, so the gateway of a wlan0 that was down is read once it is up.
        initWifi();
        // wlan0 is brought up first, so this read also works when the interface was down.
        String gateway = getWlanGateway();
        if (TextUtils.isEmpty(gateway)) {

            return false;
        }

        // At least one address is required; an empty one only skips its own rule at index 2 or 3.
        if (TextUtils.isEmpty(lan_ip) && TextUtils.isEmpty(vr320_ip)) {
            return false;
        }

        // Index 0 clears table 5 so repeated calls do not stack routes. Index 1 sends that table
        // via the wlan0 gateway. Indexes 2 and 3 add rules steering the two /24 networks into the
        // table.
        for (int i = 0; i < routeCmdArr.length; i++) {
            String cmd = "";
            if (i == 0) {
                cmd = routeCmdArr[i];
                execRootCmd(cmd);
                SystemClock.sleep(50);
                continue;
            } else if (i == 1) {
                cmd = String.format(routeCmdArr[i], gateway);
                execRootCmd(cmd);
                SystemClock.sleep(50);
                continue;
            } else if (i == 2) {
                String shortIp = Utils.getIPContainZero(lan_ip);
                // An empty result from Utils.getIPContainZero skips this rule.
                if (TextUtils.isEmpty(shortIp)) continue;
                cmd = String.format(routeCmdArr[i], shortIp);
                execRootCmd(cmd);
                SystemClock.sleep(50);
                continue;
            } else if (i == 3) {
                String shortIp = Utils.getIPContainZero(vr320_ip);
                if (TextUtils.isEmpty(shortIp)) continue;
                cmd = String.format(routeCmdArr[i], shortIp);
                execRootCmd(cmd);
                SystemClock.sleep(50);
                continue;
            } else {
                execRootCmd(cmd);
                SystemClock.sleep(50);
                continue;
            }

        }
        //返回内网连接是否成功
        String output = execRootCmd("ping -c 1  " + gateway);
        // Only a ping that lost no packet counts; a timeout or empty output from a failed su is false.
        return output.contains(" 0% packet loss");
    }

    public static void reboot() {
        // Issues reboot through the same root shell.
        execRootCmd("reboot");
    }
}
