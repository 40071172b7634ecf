package com.brataren.wavespotandroid.bean.music;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the music page: type 3 is the music header, type 1 a video that uses it.
 */
public class MusicMultiItem implements MultiItemEntity {
    private int itemType; //3音乐头部 1视频
    private String musicId;
    private String musicName;
    private String musicSinger;
    private String musicUrl;
    private String focusImg;
    private int musicUsed; //使用次数
    private VideoBean mobileVideo;
    private boolean playing; //是否在试听

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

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
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public int getMusicUsed() {
        return musicUsed;
    }

    public void setMusicUsed(int musicUsed) {
        this.musicUsed = musicUsed;
    }

    public VideoBean getMobileVideo() {
        return mobileVideo;
    }

    public void setMobileVideo(VideoBean mobileVideo) {
        this.mobileVideo = mobileVideo;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
