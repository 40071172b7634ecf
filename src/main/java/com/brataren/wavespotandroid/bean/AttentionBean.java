/*
 * Holds one activity record as a mutable container: an action code, a creation time and free
 * comment text, together with user, video, music and comment sub-objects. No accessor computes or
 * checks anything, so each getter returns exactly what the matching setter last stored.
 */
package com.brataren.wavespotandroid.bean;

public class AttentionBean {
    private String userComment;

    /**
     * Action code kept as a raw int with no range check; an unset value reads 0.
     */
    private int actionType;
    /**
     * Stored as a long with no unit conversion; an unset value reads 0.
     */
    private long createTime;
    private SearchUserInfoBean user;
    private DynamicVideoInfoBean video;
    private MusicInfoBean music;
    private CommentInfoBean comment;

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public SearchUserInfoBean getUser() {
        return user;
    }

    public void setUser(SearchUserInfoBean user) {
        this.user = user;
    }

    public DynamicVideoInfoBean getVideo() {
        return video;
    }

    public void setVideo(DynamicVideoInfoBean video) {
        this.video = video;
    }

    public MusicInfoBean getMusic() {
        return music;
    }

    public void setMusic(MusicInfoBean music) {
        this.music = music;
    }

    public CommentInfoBean getComment() {
        return comment;
    }

    public void setComment(CommentInfoBean comment) {
        this.comment = comment;
    }
}
