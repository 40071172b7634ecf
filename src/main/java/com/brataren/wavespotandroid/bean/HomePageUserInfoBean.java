/*
 * Extends RegisterUserInfoBean with the extra values a personal home page shows: a background
 * image, age, follow and block states, and several counts. Every field has a plain accessor pair
 * with no checks.
 */
package com.brataren.wavespotandroid.bean;

/**
 * 个人主页用户个人信息
 */
public class HomePageUserInfoBean extends RegisterUserInfoBean{
    private String backgroundImage;

    /**
     * Boxed Integer, so an absent age stays null, whereas the int fields below read 0 when never
     * set.
     */
    private Integer age;
//    关注类型（1：关注，2：取消关注）
    private int attentionType;
//    个人主页加分
    private int supportNumber;
//    用户总分
    private int fen;
//    关注个数
    private int attentionNumber;
//    拉黑类型（1：拉黑 2：取消拉黑）
    private int pullBlackType;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * Returns the raw code; an unset field gives 0, which is neither 1 nor 2 from the field notes,
     * so callers need to treat 0 as its own case.
     */
    public int getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
    }

    public int getFen() {
        return fen;
    }

    public void setFen(int fen) {
        this.fen = fen;
    }

    public int getAttentionNumber() {
        return attentionNumber;
    }

    public void setAttentionNumber(int attentionNumber) {
        this.attentionNumber = attentionNumber;
    }

    public int getPullBlackType() {
        return pullBlackType;
    }

    public void setPullBlackType(int pullBlackType) {
        this.pullBlackType = pullBlackType;
    }
}
