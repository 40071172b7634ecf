package com.brataren.wavespotandroid.model.http.request;

/**
 * Refreshes an expired video upload auth.
 */
public class RequestRefreshVideoAuth extends RequestBase {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
