package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

/**
 * Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload): upload events, all
 * empty, so a caller overrides only what it needs. They arrive on the main Looper.
 */
public abstract class VODUploadCallback {

    public void onUploadSucceed(UploadFileInfo info) {
    }

    public void onUploadFailed(UploadFileInfo info, String code, String message) {
    }

    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
    }

    public void onUploadRetry(String code, String message) {
    }

    public void onUploadRetryResume() {
    }

    /** The upload auth was refused; answer with VODUploadClient.resumeWithAuth(newAuth). */
    public void onUploadTokenExpired() {
    }

    /** A file is about to be sent; set its auth and address here (setUploadAuthAndAddress). */
    public void onUploadStarted(UploadFileInfo uploadFileInfo) {
    }
}
