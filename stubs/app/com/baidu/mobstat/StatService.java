package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu statistics SDK (not served by any reachable registry): page start and end
 * are only written to the log, so the screens that report them can run.
 */
public class StatService {
    public static void onPageStart(Context context, String pageName) {
        android.util.Log.d("StatService", "onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        android.util.Log.d("StatService", "onPageEnd " + pageName);
    }
}
