package com.brataren.wavespotandroid.util;

/**
 * Guards against double clicks: a click counts only if the previous accepted click was at least
 * MIN_CLICK_INTERVAL ms ago.
 */
public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
