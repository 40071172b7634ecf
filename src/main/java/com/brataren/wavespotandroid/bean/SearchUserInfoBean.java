package com.brataren.wavespotandroid.bean;

/**
 * The author of a feed, activity or search entry.
 */
public class SearchUserInfoBean {
    private String userId;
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
