package com.brataren.wavespotandroid.bean.comment;

import java.util.List;

/**
 * A comment or reply in the comment sheet, with its first replies.
 */
public class CommentListBean {
    private String commentId;
    private String userId; //评论人
    private String nickName;
    private String headPicture;
    private String content;
    private long createTime; //分页游标
    private int supportNum; //点赞数
    private boolean support; //当前用户是否已点赞
    private int type; //3为回复子评论
    private int status; //0正常 1已删除
    private int childCommentNum; //子评论数
    private int replyCount; //未展开的回复数
    private String secondParentName; //被回复人昵称
    private List<CommentListBean> childrenList; //子评论

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChildCommentNum() {
        return childCommentNum;
    }

    public void setChildCommentNum(int childCommentNum) {
        this.childCommentNum = childCommentNum;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getSecondParentName() {
        return secondParentName;
    }

    public void setSecondParentName(String secondParentName) {
        this.secondParentName = secondParentName;
    }

    public List<CommentListBean> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<CommentListBean> childrenList) {
        this.childrenList = childrenList;
    }
}
