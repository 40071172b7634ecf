package com.brataren.wavespotandroid.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.Date;

/**
 * 网络缓存：key = url + json 请求参数，response 为原始返回，date 为写入时间
 */
@Entity(nameInDb = "NETWORK_CACHE")
public class CacheEntry {
    @Id
    private String key;
    private String response;
    private Date date;

    public CacheEntry(String key, String response, Date date) {
        this.key = key;
        this.response = response;
        this.date = date;
    }

    public CacheEntry() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
