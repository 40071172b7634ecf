package com.brataren.wavespotandroid.bean;

/**
 * What the share menu shares, saves or reports.
 */
public class ShareContentBean {
    private String videoId;
    private String toUserId; //作者
    private String shareTitle;
    private String shareText;
    private String imgUrl; //分享缩略图
    private String url; //分享链接
    private String saveImgUrl; //保存到相册的视频地址
    private CallBackBean callback;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveImgUrl() {
        return saveImgUrl;
    }

    public void setSaveImgUrl(String saveImgUrl) {
        this.saveImgUrl = saveImgUrl;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }
}
