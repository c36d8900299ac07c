/*
 * Lazily created singleton whose hideSystemUI puts a view's window into immersive full screen.
 */
package com.telreza.utils;

import android.view.View;

/**
 * 界面样式
 */
public class AppStyleUtils {
    private static AppStyleUtils mInstance;

    private AppStyleUtils() {
    }

    public static synchronized AppStyleUtils getInstance() {
        if (mInstance == null) {
            mInstance = new AppStyleUtils();
        }
        return mInstance;
    }

    /**
     * 全屏并隐藏底部虚拟功能键
     */
    public void hideSystemUI(View view) {
        // The LAYOUT flags lay content out as if the bars were hidden, so it does not jump when
        // they appear. IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
