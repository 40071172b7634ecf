package com.brataren.wavespotandroid.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.brataren.wavespotandroid.R;

/**
 * The app's prompt dialogs. Button clicks close the dialog, then call the caller's listener with
 * the clicked button.
 */
public class DialogUtil {

    /**
     * Message with a confirm and a cancel button; either listener may be null.
     */
    public static void showConfirmDialog(Context context, String message, String confirmText, String cancelText,
                                         View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(confirmText, null)
                .setNegativeButton(cancelText, null)
                .show();
        bindButton(dialog, DialogInterface.BUTTON_POSITIVE, confirmListener);
        bindButton(dialog, DialogInterface.BUTTON_NEGATIVE, cancelListener);
    }

    /**
     * Message with a single button (e.g. the re-login prompt); back or an outside touch only
     * closes it.
     */
    public static void showLoginDialog(Context context, String message, String buttonText,
                                       View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
        bindButton(dialog, DialogInterface.BUTTON_POSITIVE, listener);
    }

    /**
     * Explains a denied permission and offers the app's system settings page to allow it.
     */
    public static void showPermissionDialog(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.util_permission_title)
                .setMessage(message)
                .setPositiveButton(R.string.util_go_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Shown after a video picked for sharing has been saved (fileName is the saved file). It
     * offers to open the app stored under "sharePlatform" so the user can share the video from
     * the album there. handler is the caller's response handler; nothing is sent through it.
     */
    public static void showShareTipDialog(final Context context, String fileName, Handler handler) {
        final String platform = PreferenceUtil.get(context, "sharePlatform", "");
        final String packageName = platformPackage(platform);
        if (packageName == null) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.util_share_saved)
                    .setPositiveButton(R.string.sure, null)
                    .show();
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.util_share_tip, platform))
                .setPositiveButton(R.string.util_share_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (intent == null) {
                            UiUtils.showToast(context, context.getString(R.string.util_share_no_app, platform));
                            return;
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // The share labels ShareHelper stores, mapped to the apps that share them.
    private static String platformPackage(String platform) {
        switch (platform) {
            case "微信":
            case "朋友圈":
                return "com.tencent.mm";
            case "微博":
                return "com.sina.weibo";
            case "QQ":
                return "com.tencent.mobileqq";
            default:
                return null;
        }
    }

    private static void bindButton(final AlertDialog dialog, int which, final View.OnClickListener listener) {
        dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
