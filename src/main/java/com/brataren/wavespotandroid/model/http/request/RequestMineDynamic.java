package com.brataren.wavespotandroid.model.http.request;

/**
 * Profile activity page request.
 */
public class RequestMineDynamic extends RequestBase {
    private int size;
    private long createTime; //分页游标
    private String userActionId; //主页用户ID

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUserActionId() {
        return userActionId;
    }

    public void setUserActionId(String userActionId) {
        this.userActionId = userActionId;
    }
}
