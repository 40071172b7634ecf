package com.brataren.wavespotandroid.model.http.request;

/**
 * Counts one use of a music track.
 */
public class RequestMusicUse extends RequestBase {
    private String id; //音乐ID

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
