package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

/**
 * Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload): the upload client.
 */
public interface VODUploadClient {
    void init(VODUploadCallback callback);

    void setPartSize(long partSize);

    void addFile(String filePath, VodInfo vodInfo);

    void start();

    void stop();

    void pause();

    void resume();

    /** Sends the file again with a new auth, after onUploadTokenExpired. */
    void resumeWithAuth(String uploadAuth);

    void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress);
}
