package com.brataren.wavespotandroid.event;

import com.brataren.wavespotandroid.model.http.respData.RespFollow;

/**
 * 关注/取消关注的结果：用户ID、新的关注类型和粉丝数
 */
public class FollowChangedEvent {
    private final int attentionType;
    private final int fansNum;
    private final String userId;

    public FollowChangedEvent(RespFollow follow, String userId) {
        this.attentionType = follow.getAttentionType();
        this.fansNum = follow.getFansNum();
        this.userId = userId;
    }

    public int getAttentionType() {
        return attentionType;
    }

    public int getFansNum() {
        return fansNum;
    }

    public String getUserId() {
        return userId;
    }
}
