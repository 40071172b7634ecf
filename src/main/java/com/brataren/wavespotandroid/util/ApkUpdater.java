package com.brataren.wavespotandroid.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads the new apk through DownloadManager and opens the installer when that download is
 * complete. UpdateApkService uses it below API 23, where the apk can be opened by file Uri.
 */
public class ApkUpdater {
    private static final String APK_NAME = "wavespot_update.apk";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private final Context context;
    private DownloadManager downloadManager;
    private long downloadId = -1;

    public ApkUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * An empty url starts nothing.
     */
    public void download(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(APK_MIME);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("下载新版本");
        downloadId = downloadManager.enqueue(request);
        context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != downloadId) {
                return;
            }
            context.unregisterReceiver(this);
            Uri apkUri = downloadManager.getUriForDownloadedFile(downloadId);
            // null when the download failed
            if (apkUri == null) {
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apkUri, APK_MIME);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    };
}
