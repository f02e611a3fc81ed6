/*
 * Shows a short toast through the Application instance, taking either text or a string resource
 * ID; it must be called from a thread with a Looper.
 */
package com.welletra.selfservice.common.utils;

import android.widget.Toast;

import com.welletra.selfservice.Application;

public class MyToast {

    /**
     * 全局提示，统一使用这个，进行统一管理
     */
    public static void makeText(String msg){
        Toast.makeText(Application.getInstance(),msg,Toast.LENGTH_SHORT).show();
    }
    public static void makeText(int msg){
        Toast.makeText(Application.getInstance(),msg,Toast.LENGTH_SHORT).show();
    }

}
