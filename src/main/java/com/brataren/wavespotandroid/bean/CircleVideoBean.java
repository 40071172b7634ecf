package com.brataren.wavespotandroid.bean;

/**
 * The video of a circle-feed entry.
 */
public class CircleVideoBean {
    private String videoId;
    private String title;
    private String focusImg; //封面
    private String videoUrl;
    private int focusImgWidth;
    private int focusImgHeight;
    private int shareInNum; //转发次数

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getFocusImgWidth() {
        return focusImgWidth;
    }

    public void setFocusImgWidth(int focusImgWidth) {
        this.focusImgWidth = focusImgWidth;
    }

    public int getFocusImgHeight() {
        return focusImgHeight;
    }

    public void setFocusImgHeight(int focusImgHeight) {
        this.focusImgHeight = focusImgHeight;
    }

    public int getShareInNum() {
        return shareInNum;
    }

    public void setShareInNum(int shareInNum) {
        this.shareInNum = shareInNum;
    }
}
