package com.brataren.wavespotandroid.model.http.respData;

/**
 * Result of a follow or unfollow.
 */
public class RespFollow {
    private int attentionType; //关注后的状态：0未关注 1已关注 2互相关注
    private int fansNum; //被关注人的粉丝数

    public int getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }
}
