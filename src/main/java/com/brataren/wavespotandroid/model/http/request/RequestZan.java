package com.brataren.wavespotandroid.model.http.request;

/**
 * Like or unlike a video or a comment.
 */
public class RequestZan extends RequestBase {
    private String videoId;
    private String commentId; //点赞评论时填
    private boolean support; //true点赞 false取消
    private int type;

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

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
