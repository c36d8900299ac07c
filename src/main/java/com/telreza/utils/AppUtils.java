/*
 * Reads this app's own versionName from PackageManager and returns an empty string if the package
 * lookup fails.
 */
package com.telreza.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {
    /**
     * 版本名称，获取失败时返回""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
