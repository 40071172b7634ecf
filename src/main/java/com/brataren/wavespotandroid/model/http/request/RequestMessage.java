package com.brataren.wavespotandroid.model.http.request;

/**
 * Notice page request.
 */
public class RequestMessage extends RequestBase {
    private Long createTime; //分页游标
    private int size;

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
