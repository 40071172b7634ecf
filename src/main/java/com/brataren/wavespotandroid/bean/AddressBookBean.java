package com.brataren.wavespotandroid.bean;

/**
 * A contact who already uses the app, shown in the contact card of the following feed.
 */
public class AddressBookBean {
    private String followedId; //通讯录好友的用户ID
    private String name; //通讯录姓名
    private String headPicture;
    private int attentionType; //0未关注 1已关注 2互相关注

    public String getFollowedId() {
        return followedId;
    }

    public void setFollowedId(String followedId) {
        this.followedId = followedId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public int getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }
}
