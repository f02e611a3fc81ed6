package com.tencent.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class InstallApkUtils {
    // The WeChat face-pay carrier app; face pay is offered only where it is installed.
    public static String payfacePkgName = "com.tencent.wxpayface";

    /**
     * True when the package is installed; getPackageInfo throws NameNotFoundException for any
     * package that is not.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
