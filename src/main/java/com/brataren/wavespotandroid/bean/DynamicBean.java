package com.brataren.wavespotandroid.bean;

/**
 * One entry of a user's activity feed.
 */
public class DynamicBean {
    private String actionId; //动态ID
    private int actionType; //2转发，其他为发布的视频
    private long createTime; //分页游标
    private String userComment; //转发语
    private SearchUserInfoBean user;
    private VideoInfoBean video;
    private MusicInfoBean music;
    private CommentInfoBean comment;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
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

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public SearchUserInfoBean getUser() {
        return user;
    }

    public void setUser(SearchUserInfoBean user) {
        this.user = user;
    }

    public VideoInfoBean getVideo() {
        return video;
    }

    public void setVideo(VideoInfoBean video) {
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
