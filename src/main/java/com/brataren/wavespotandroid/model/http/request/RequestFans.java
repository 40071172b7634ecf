/*
 * Adds an int type, a creation time and a user action ID to RequestBase's fields, each with a
 * getter and a setter.
 */
package com.brataren.wavespotandroid.model.http.request;

public class RequestFans extends RequestBase {
    private int type;
    private Long createTime;
    private String userActionId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The time accessors read and write createTime, so a serializer working from fields sees
     * createTime, not time.
     */
    public Long getTime() {
        return createTime;
    }

    public void setTime(Long time) {
        this.createTime = time;
    }

    public String getUserActionId() {
        return userActionId;
    }

    public void setUserActionId(String userActionId) {
        this.userActionId = userActionId;
    }
}
