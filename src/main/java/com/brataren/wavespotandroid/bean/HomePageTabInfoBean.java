package com.brataren.wavespotandroid.bean;

/**
 * Tab title data of a profile page: which tab and its count.
 */
public class HomePageTabInfoBean {
    private int type; //0作品 1动态 2喜欢
    private String number; //数量

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
