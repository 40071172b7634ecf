package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics (com.umeng.analytics): page statistics; records nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
