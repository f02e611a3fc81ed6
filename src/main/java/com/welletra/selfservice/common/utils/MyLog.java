/*
 * Wraps Log.i with three fixed tags, for print, HTTP and module messages, so each stream can be
 * filtered by tag; every method logs at info level.
 */
package com.welletra.selfservice.common.utils;

import android.util.Log;

/**
 * 日志打印工具类，用于代替Log，可以批量进行管理
 */
public class MyLog {

    public static final String TAG_PRINT = "tag_print";
    public static final String TAG_HTTP = "tag_http";
    public static final String TAG_MODULE = "tag_module";

    public static void iPrint(String msg){
        Log.i(TAG_PRINT,msg);
    }

    public static void iHttp(String msg){
        Log.i(TAG_HTTP,msg);
    }

    public static void iModule(String msg){
        Log.i(TAG_MODULE, msg);
    }
}
