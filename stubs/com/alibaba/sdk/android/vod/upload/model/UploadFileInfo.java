package com.alibaba.sdk.android.vod.upload.model;

/**
 * Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload): one file in the
 * upload list, with the address and auth it is sent with.
 */
public class UploadFileInfo {

    public static final int STATUS_READY = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILURE = 3;

    private String filePath;
    private VodInfo vodInfo;
    private String uploadAddress;
    private String uploadAuth;
    private int status = STATUS_READY;

    public UploadFileInfo(String filePath, VodInfo vodInfo) {
        this.filePath = filePath;
        this.vodInfo = vodInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    /** The object the file is stored as: the address it was sent to. */
    public String getObject() {
        return uploadAddress;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
