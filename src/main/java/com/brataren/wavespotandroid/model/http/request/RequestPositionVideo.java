package com.brataren.wavespotandroid.model.http.request;

/**
 * Videos posted at one place.
 */
public class RequestPositionVideo extends RequestBase {
    private String position; //地点
    private Long createTime; //分页游标，空为第一页

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
