package com.brataren.wavespotandroid.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brataren.wavespotandroid.R;

/**
 * Runtime permission helpers and the network-settings prompt. The request codes are the ones the
 * activities' onRequestPermissionsResult handle.
 */
public class NetworkUtils3 {
    // 保存视频 (HomeActivity, HomePageActivity, VideoSearchResultActivity)
    public static final int REQUEST_SAVE_VIDEO = 1100;
    // 下载更新apk (HomeActivity)
    public static final int REQUEST_UPDATE_APK = 1108;
    // 定位 (PublishVideoActivity)
    public static final int REQUEST_LOCATION = 3;

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for storage before the update apk is downloaded; the result comes back with 1108.
     */
    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_UPDATE_APK);
    }

    /**
     * Asks for storage before a video is saved; the result comes back with 1100.
     */
    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_SAVE_VIDEO);
    }

    public static boolean isLocationPermissionGranted(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_LOCATION);
    }

    /**
     * Tells the user the network is unavailable and offers to open the system network settings.
     */
    public static void showNetworkSettings(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.warning_network_none)
                .setPositiveButton(R.string.util_go_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
