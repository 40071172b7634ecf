package com.cjt2325.cameralibrary.util;

import android.content.Context;

/**
 * Stand-in for CameraView (com.cjt2325.cameralibrary): screen size.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
