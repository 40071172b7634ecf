package com.brataren.wavespotandroid.bean.music;

import java.util.List;

/**
 * A music track with one page of the videos that use it.
 */
public class MusicVideoListBean {
    private String musicName;
    private String musicSinger;
    private String musicUrl;
    private String musicFocusImg;
    private int musicUsed; //使用次数
    private List<VideoBean> videoList;

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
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

    public int getMusicUsed() {
        return musicUsed;
    }

    public void setMusicUsed(int musicUsed) {
        this.musicUsed = musicUsed;
    }

    public List<VideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoBean> videoList) {
        this.videoList = videoList;
    }
}
