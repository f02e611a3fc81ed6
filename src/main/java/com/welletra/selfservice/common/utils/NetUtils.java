package com.welletra.selfservice.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welletra.selfservice.Application;

public class NetUtils {
    /**
     * 网络连接是否通畅
     */
    public static boolean isNetConnected(){
        boolean netstate = false;
        ConnectivityManager manager = (ConnectivityManager)
                Application.getInstants().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if(info != null && info.isConnectedOrConnecting()){
            netstate = true;
        }
        return netstate;
    }
}
