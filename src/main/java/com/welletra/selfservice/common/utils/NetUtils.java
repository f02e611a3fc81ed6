/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, and can
 * probe a host directly. isNetConnected uses the Application context, while the type checks use
 * the caller's Context.
 */
package com.welletra.selfservice.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welletra.selfservice.Application;

import java.io.IOException;
import java.net.InetAddress;

public class NetUtils {
    /**
     * 网络连接是否通畅
     */
    public static boolean isNetConnected(){
        boolean netstate = false;
        ConnectivityManager manager = (ConnectivityManager)
                Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is still connecting already counts as connected.
        if(info != null && info.isConnectedOrConnecting()){
            netstate = true;
        }
        return netstate;
    }

    public static boolean isWifi(Context context) {
        return isActiveType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isEthernet(Context context) {
        return isActiveType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    private static boolean isActiveType(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false; only the active network's type is compared, so a Wi-Fi
        // link that is up but not active does not count.
        return info != null && info.getType() == type;
    }

    /**
     * Whether the host answers within 3 seconds.
     */
    public static boolean pingIpAddress(String ip) throws IOException {
        // Blocks for up to 3000 ms plus any name lookup, so run it off the main thread; an
        // unresolvable name throws UnknownHostException, which is an IOException.
        return InetAddress.getByName(ip).isReachable(3000);
    }
}
