package com.brataren.wavespotandroid.model.http.request;

/**
 * Deletes a comment.
 */
public class RequestRemoveComment extends RequestBase {
    private String videoId;
    private String commentId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
