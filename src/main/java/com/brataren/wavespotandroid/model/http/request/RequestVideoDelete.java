package com.brataren.wavespotandroid.model.http.request;

/**
 * Deletes one of the user's videos.
 */
public class RequestVideoDelete extends RequestBase {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
