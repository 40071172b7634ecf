package com.brataren.wavespotandroid.model.http.request;

/**
 * Music list page: the hottest list pages by page, the newest by createTime.
 */
public class RequestMusicList extends RequestBase {
    private int page;
    private int size;
    private long createTime; //分页游标

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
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
}
