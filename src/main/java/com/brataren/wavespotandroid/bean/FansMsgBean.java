package com.brataren.wavespotandroid.bean;

/**
 * A "followed you" notice.
 */
public class FansMsgBean {
    private String originatorId; //关注者
    private String originatorNickName;
    private String originatorHeadPicture;
    private long createTime;
    private int favorite; //0未关注 1已关注 2互相关注 3隐藏按钮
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

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
