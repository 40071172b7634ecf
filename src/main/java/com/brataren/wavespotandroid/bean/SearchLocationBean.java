package com.brataren.wavespotandroid.bean;

/**
 * One place in place search results.
 */
public class SearchLocationBean {
    private String position; //地点名
    private String region; //地区
    private String distance; //距离

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
