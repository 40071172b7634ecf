package com.brataren.wavespotandroid.model.http.request;

/**
 * Following-feed page request.
 */
public class RequestFollowList extends RequestBase {
    private Long createTime; //分页游标

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
