package com.brataren.wavespotandroid.model.http.request;

/**
 * Adds a comment, a reply or a forward.
 */
public class ResquestComments extends RequestBase {
    private String videoId;
    private String content;
    private String parentId; //回复的评论
    private String toUserId; //回复的用户
    private int type;
    private boolean forStatus; //是否转发

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isForStatus() {
        return forStatus;
    }

    public void setForStatus(boolean forStatus) {
        this.forStatus = forStatus;
    }
}
