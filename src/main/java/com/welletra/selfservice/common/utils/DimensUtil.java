/*
 * Reads the screen size and density from the context's display metrics and converts dp values to
 * pixels.
 */
package com.welletra.selfservice.common.utils;

import android.content.Context;

public class DimensUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5 pixels; dp2px is the same conversion.
        return (int) (dp * getScreenDensity(context) + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dip2px(context, dp);
    }
}
