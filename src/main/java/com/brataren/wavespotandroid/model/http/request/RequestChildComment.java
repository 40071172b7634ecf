package com.brataren.wavespotandroid.model.http.request;

/**
 * Child-comment page request.
 */
public class RequestChildComment extends RequestBase {
    private String videoId;
    private String parentId; //父评论ID
    private String commentId; //已显示的第一条子评论
    private Long createTime; //分页游标

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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
