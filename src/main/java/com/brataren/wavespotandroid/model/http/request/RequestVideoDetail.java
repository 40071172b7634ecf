package com.brataren.wavespotandroid.model.http.request;

/**
 * One video's detail.
 */
public class RequestVideoDetail extends RequestBase {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
