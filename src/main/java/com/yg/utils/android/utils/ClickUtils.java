package com.yg.utils.android.utils;

import android.view.View;

public class ClickUtils {

    private static final long INTERVAL = 500;

    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;

    /**
     * True when the same view was clicked less than INTERVAL ms ago, so the click should be
     * ignored.
     */
    public static boolean isFastDoubleClick(View view) {
        long now = System.currentTimeMillis();
        int id = view.getId();
        boolean fast = id == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = id;
        lastClickTime = now;
        return fast;
    }
}
