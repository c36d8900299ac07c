/*
 * Shows a long-duration toast with the given text.
 */
package com.telreza.network.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 常用工具
 */
public class MyUtils {
    public static void toastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
