package com.brataren.wavespotandroid.bean;

import java.io.Serializable;

/**
 * The music a video uses. Serializable so the preview screen can get it in an Intent.
 */
public class MusicInfoBean implements Serializable {
    private String musicId;
    private String musicName;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicTitle() {
        return musicName;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicName = musicTitle;
    }
}
