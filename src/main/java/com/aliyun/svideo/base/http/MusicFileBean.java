package com.aliyun.svideo.base.http;

import java.io.Serializable;

/**
 * 选中的配乐：本地文件路径和显示信息；也作为 EventBus 事件交给录制页
 */
public class MusicFileBean implements Serializable {
    private String path;
    private String displayName;
    private String artist;
    private String image;
    private String musicId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }
}
