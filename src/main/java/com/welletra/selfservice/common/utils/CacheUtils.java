package com.welletra.selfservice.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welletra.selfservice.Application;

/**
 * String settings of the app, kept in the shared preferences file "welletra" (the file
 * DeviceIdUtils reads too).
 */
public class CacheUtils {

    public static final String SP_NAME = "welletra";

    /**
     * Every call reopens the same named file, so all callers share one set of values.
     */
    public static SharedPreferences getMySp() {
        return Application.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void cacheStringData(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the file is saved,
        // unlike apply.
        getMySp().edit().putString(key, value).commit();
    }

    public static String getStringData(String key, String defValue) {
        return getMySp().getString(key, defValue);
    }

    public static void removeStringData(String key) {
        getMySp().edit().remove(key).commit();
    }
}
