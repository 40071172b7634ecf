package com.brataren.wavespotandroid.bean;

/**
 * A "commented on your video" notice.
 */
public class CommentMsgBean {
    private String originatorId; //评论人
    private String originatorNickName;
    private String originatorHeadPicture;
    private String commentContent;
    private long createTime;
    private String videoId;
    private String videoFocusImg; //被评论视频的封面
    private boolean read; //是否已读

    public String getOriginatorId() {
        return originatorId;
    }

    public void setOriginatorId(String originatorId) {
        this.originatorId = originatorId;
    }

    public String getOriginatorNickName() {
        return originatorNickName;
    }

    public void setOriginatorNickName(String originatorNickName) {
        this.originatorNickName = originatorNickName;
    }

    public String getOriginatorHeadPicture() {
        return originatorHeadPicture;
    }

    public void setOriginatorHeadPicture(String originatorHeadPicture) {
        this.originatorHeadPicture = originatorHeadPicture;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoFocusImg() {
        return videoFocusImg;
    }

    public void setVideoFocusImg(String videoFocusImg) {
        this.videoFocusImg = videoFocusImg;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
