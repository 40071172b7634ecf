package com.brataren.wavespotandroid.bean;

/**
 * A contact who uses the app, as listed on the contacts screen.
 */
public class ContactListBean {
    private String followedId; //用户ID
    private String name; //通讯录姓名
    private String nickName;
    private String headPicture;
    private int attentionType; //0未关注 1已关注 2互相关注 3自己
    private long createTime; //分页游标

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

    public int getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
