/*
 * Click listener that forwards to onMultiClick at most once per second for each listener instance.
 */
package com.telreza.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：距上次有效点击不足1000毫秒的点击被忽略
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    // 初值保证第一次点击总是有效
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Ignored clicks leave lastClickTime unchanged: clicks at 5000, 5600 and 6000 ms fire,
        // skip, then fire.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
