package com.brataren.wavespotandroid.bean;

/**
 * One row of the blacklist.
 */
public class BlackListBean {
    private String userId;
    private String nickName;
    private int pullBlackType; //1已拉黑 0未拉黑
    private long createTime; //分页游标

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

    public int getPullBlackType() {
        return pullBlackType;
    }

    public void setPullBlackType(int pullBlackType) {
        this.pullBlackType = pullBlackType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
