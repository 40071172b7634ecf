package com.brataren.wavespotandroid.model.http.request;

/**
 * Publishes an uploaded video.
 */
public class RequestPublishVideo extends RequestBase {
    private String videoEffectIds; //特效ID
    private String videoFilterIds; //滤镜ID
    private String musicId;
    private int privacy; //0公开 1好友 2私密
    private String vodId; //点播视频ID
    private String title;
    private String position; //地点
    private String videoUrl;
    private long focusImgFrame; //封面帧
    private int focusImgWidth;
    private int focusImgHeight;
    private String videoDuration;
    private double videoSize;
    private double lon;
    private double lat;
    private String region;

    public String getVideoEffectIds() {
        return videoEffectIds;
    }

    public void setVideoEffectIds(String videoEffectIds) {
        this.videoEffectIds = videoEffectIds;
    }

    public String getVideoFilterIds() {
        return videoFilterIds;
    }

    public void setVideoFilterIds(String videoFilterIds) {
        this.videoFilterIds = videoFilterIds;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getFocusImgFrame() {
        return focusImgFrame;
    }

    public void setFocusImgFrame(long focusImgFrame) {
        this.focusImgFrame = focusImgFrame;
    }

    public int getFocusImgWidth() {
        return focusImgWidth;
    }

    public void setFocusImgWidth(int focusImgWidth) {
        this.focusImgWidth = focusImgWidth;
    }

    public int getFocusImgHeight() {
        return focusImgHeight;
    }

    public void setFocusImgHeight(int focusImgHeight) {
        this.focusImgHeight = focusImgHeight;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public double getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(double videoSize) {
        this.videoSize = videoSize;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
