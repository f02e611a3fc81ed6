/*
 * Resolves string resource ids through the Application singleton, needing no Activity context.
 */
package com.welletra.selfservice.common.utils;

import com.welletra.selfservice.Application;

public class StringUtil {

    public static String getString(int resId) {
        return Application.getInstance().getString(resId);
    }
}
