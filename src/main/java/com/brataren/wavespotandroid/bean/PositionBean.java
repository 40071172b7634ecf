package com.brataren.wavespotandroid.bean;

/**
 * A nearby place for tagging a post.
 */
public class PositionBean {
    private String name; //地点名
    private String addr; //地址
    private String distance; //距离（米）

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
