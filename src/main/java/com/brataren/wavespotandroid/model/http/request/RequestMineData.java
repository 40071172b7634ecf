package com.brataren.wavespotandroid.model.http.request;

/**
 * Profile works/likes page request.
 */
public class RequestMineData extends RequestBase {
    private int type; //0作品 1喜欢
    private int size;
    private long createTime; //分页游标
    private String userActionId; //主页用户ID

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
