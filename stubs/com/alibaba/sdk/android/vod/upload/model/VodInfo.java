package com.alibaba.sdk.android.vod.upload.model;

/**
 * Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload): the media info sent
 * with a file.
 */
public class VodInfo {

    private Boolean isShowWaterMark;

    public Boolean getIsShowWaterMark() {
        return isShowWaterMark;
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
        this.isShowWaterMark = isShowWaterMark;
    }
}
