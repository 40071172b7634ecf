package com.brataren.wavespotandroid.model.http.request;

/**
 * Comment page request; createTime stays null on the first page.
 */
public class RequestCommentList extends RequestBase {
    private String videoId;
    private String commentId;
    private Long createTime; //分页游标，首页不传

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

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
