package com.brataren.wavespotandroid.bean;

/**
 * The video of a following-feed entry: a VideoInfoBean plus its author.
 */
public class DynamicVideoInfoBean extends VideoInfoBean {
    private String userId; //作者
    private String nickName;
    private String headPicture;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }
}
