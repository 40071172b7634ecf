package com.brataren.wavespotandroid.model.http.request;

/**
 * Videos that use one music track.
 */
public class RequestMusicListVideo extends RequestBase {
    private String id; //音乐ID
    private Long createTime; //分页游标
    private Integer size;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
