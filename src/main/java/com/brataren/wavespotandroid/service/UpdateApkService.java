/*
 * Downloads an update APK and starts the system installer for it. Below Android M, onStartCommand
 * passes the work to ApkUpdater. From M on, it registers a receiver for DownloadManager completion
 * broadcasts and enqueues a download of the URL in BaseApplication.appTag into the public
 * Downloads folder under apkName. On completion the receiver checks the file's signer, starts the
 * install activity and stops the service. onStartCommand and onDestroy share the receiver field,
 * so each registration is removed before a new one is made and when the service ends.
 */
package com.brataren.wavespotandroid.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.application.BaseApplication;
import com.brataren.wavespotandroid.util.ApkUpdater;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UiUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 功    能：升级版本下载服务。通过DownloadManager实现下载，其中区分android版本，适配7.0
 */
public class UpdateApkService extends Service {

    private long downloadId;
    private BroadcastReceiver downloadReceiver;
    private DownloadManager downloadManager;
    /**
     * File name used both as the download destination and where installApk looks for the file, so
     * the two always point at the same path.
     */
    private String apkName = "mmiahotspot.apk";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            UiUtils.showToast(getApplicationContext(), R.string.txt_update_download);
            ApkUpdater apkUpdater = new ApkUpdater(this);
            apkUpdater.download(BaseApplication.appTag);
        } else {
            // Unregistering the earlier receiver first stops a repeated start command from leaving
            // two receivers, each of which would install and stop the service.
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
            }
            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    UiUtils.showToast(getApplicationContext(), R.string.txt_update_download);
                    installApk();
                    stopSelf();
                }
            };
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            startDownload(BaseApplication.appTag);
        }

        // START_STICKY asks the system to recreate the service if it is killed while the download
        // is still pending.
        return START_STICKY;

    }

    private void startDownload(String url) {

        // An empty URL enqueues nothing and shows no toast.
        if (StringUtils.isNotEmpty(url)) {
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType("application/vnd.android.package-archive");
            // Deleting a leftover file first stops DownloadManager from saving under a changed
            // name, so the new download lands at the fixed path that installApk reads.
            File oldApk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkName);
            if (oldApk.exists()) {
                oldApk.delete();
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);// 保存在
            // sd卡根目录的download目录,创建
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle("下载新版本");
            downloadId = downloadManager.enqueue(request);

            UiUtils.showToast(getApplicationContext(), R.string.txt_update_download);
        }
    }

    // 下载完成安装
    public void installApk() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkName);
        // Installation is skipped when the downloaded archive cannot be parsed or is not signed
        // like the running app.
        if (!hasSameSigner(file)) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判断版本大于等于7.0
            // 生成file的uri，并且指定file的provider
            Uri contentUri = FileProvider.getUriForFile(this, "com.brataren.wavespotandroid.fileprovider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        this.startActivity(install);

    }

    /**
     * Returns true only when the archive's package name equals this app's and its signatures equal
     * the installed ones compared as sets, so order and duplicates do not matter. A missing or
     * empty signature array, or a failed lookup of the installed package, gives false.
     */
    private boolean hasSameSigner(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the receiver that is still held, both when the service is stopped before
        // completion and after the receiver's own stopSelf call.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

}
