package com.brataren.wavespotandroid.bean.music;

/**
 * One music search result.
 */
public class MusicSearchListBean {
    private String musicId;
    private String musicName;
    private String musicSinger;
    private String musicUrl;
    private String musicFocusImg;
    private boolean play; //是否在试听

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

    public String getMusicSinger() {
        return musicSinger;
    }

    public void setMusicSinger(String musicSinger) {
        this.musicSinger = musicSinger;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getFocusImg() {
        return musicFocusImg;
    }

    public void setFocusImg(String focusImg) {
        this.musicFocusImg = focusImg;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
