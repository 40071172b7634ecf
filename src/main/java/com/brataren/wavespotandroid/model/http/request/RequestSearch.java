package com.brataren.wavespotandroid.model.http.request;

/**
 * Search request for videos or music.
 */
public class RequestSearch extends RequestBase {
    private String key; //搜索内容
    private int page;
    private Long createTime; //分页游标

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
