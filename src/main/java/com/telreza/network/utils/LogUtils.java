/*
 * Thin wrappers over Log.e, with and without a throwable.
 */
package com.telreza.network.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
