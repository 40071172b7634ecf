package com.umeng.socialize.utils;

import android.app.Dialog;

/**
 * Stand-in for Umeng share (com.umeng.socialize): shows or closes a dialog, ignoring a null one or
 * a window that is gone.
 */
public class SocializeUtils {

    public static void safeShowDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        try {
            dialog.show();
        } catch (RuntimeException ignored) {
            // 窗口已销毁
        }
    }

    public static void safeCloseDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (RuntimeException ignored) {
            // 窗口已销毁
        }
    }
}
