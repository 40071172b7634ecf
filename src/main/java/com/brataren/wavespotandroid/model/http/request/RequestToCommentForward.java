package com.brataren.wavespotandroid.model.http.request;

/**
 * Forwards a comment.
 */
public class RequestToCommentForward extends RequestBase {
    private String videoId;
    private String content;
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
