package com.brataren.wavespotandroid.bean;

/**
 * A "liked/forwarded your work or comment" notice.
 */
public class NoticeInfoBean {
    private String originatorId;
    private String originatorNickName;
    private String originatorHeadPicture;
    private long createTime;
    private int type; //0作品 1评论
    private String videoId;
    private String videoFocusImg;
    private boolean read; //是否已读

    public String getOriginatorId() {
        return originatorId;
    }

    public void setOriginatorId(String originatorId) {
        this.originatorId = originatorId;
    }

    public String getOriginatorNickName() {
        return originatorNickName;
    }

    public void setOriginatorNickName(String originatorNickName) {
        this.originatorNickName = originatorNickName;
    }

    public String getOriginatorHeadPicture() {
        return originatorHeadPicture;
    }

    public void setOriginatorHeadPicture(String originatorHeadPicture) {
        this.originatorHeadPicture = originatorHeadPicture;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoFocusImg() {
        return videoFocusImg;
    }

    public void setVideoFocusImg(String videoFocusImg) {
        this.videoFocusImg = videoFocusImg;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
