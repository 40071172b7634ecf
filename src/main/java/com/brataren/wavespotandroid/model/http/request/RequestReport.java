package com.brataren.wavespotandroid.model.http.request;

/**
 * Report of a video or comment.
 */
public class RequestReport extends RequestBase {
    private String toUserId; //被举报人
    private int type; //0视频 1评论
    private String videoId;
    private String commentId;
    private String content; //补充说明
    private String reason; //举报原因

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

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
