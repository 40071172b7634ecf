/*
 * Holds one video's data as a Serializable object: its path, cover image, record id, title, like
 * flag, share link, like and comment counts, and callback data. It has no logic; each getter
 * returns what the matching setter last stored.
 */
package com.brataren.wavespotandroid.bean;

import java.io.Serializable;

public class MobileVideo implements Serializable{

    //视频路径
    private String videoUrl;
    //视频封面图片
    private String focusImg;
//记录号
    private String videoId;
    private String title;
    //是否点赞
    private boolean isSupport;

    private String articleShareUrl;


    /**
     * The like count is an int while the comment count is a long, so code that copies the comment
     * count into an int variable needs a cast.
     */
    private int supportNumber;
    private long commentNumber;

    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public void setCommentNumber(long commentNumber) {
        this.commentNumber = commentNumber;
    }

    public long getCommentNumber() {
        return commentNumber;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The setter is named setIsSupport while the getter is isSupport; both read and write the same
     * field.
     */
    public void setIsSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }


    public String getVideoId() {
        return videoId;
    }

    public String getArticleShareUrl() {
        return articleShareUrl;
    }

    public void setArticleShareUrl(String articleShareUrl) {
        this.articleShareUrl = articleShareUrl;
    }

    private CallBackBean callback;

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }
}
