package com.brataren.wavespotandroid.model.http.respData;

/**
 * One music track in a music list.
 */
public class RespMusicList {
    private String musicId;
    private String musicName;
    private String musicSinger;
    private String musicUrl;
    private String musicFocusImg;
    private int musicUsed; //使用次数
    private long createTime; //分页游标
    private boolean play; //是否在试听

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
