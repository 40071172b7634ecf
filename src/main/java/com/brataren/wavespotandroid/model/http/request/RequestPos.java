package com.brataren.wavespotandroid.model.http.request;

/**
 * Place lookup around a point.
 */
public class RequestPos extends RequestBase {
    private String lng;
    private String lat;
    private String key; //搜索关键字，空为附近
    private Integer page; //地点搜索的页数

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPage(Integer page) {
        this.page = page;
    }
}
