/*
 * Holds seven integer counts, each with a getter and a setter, and has no other logic. No field is
 * worked out from another, so a total such as noticeCount is not the sum of the other counts here
 * and must be set by whoever fills the object.
 */
package com.brataren.wavespotandroid.bean;

public class NoticeNumBean {

    /**
     * Every count starts at 0, so a getter returns 0 until its setter is called. No setter rejects
     * negative values.
     */
    private int noticeCount;
    private int attentionCount;
    private int systemNumber;
    private int fansNumber;
    private int supportNumber;
    private int forwardNumber;
    private int commentNumber;

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public int getSystemNumber() {
        return systemNumber;
    }

    public void setSystemNumber(int systemNumber) {
        this.systemNumber = systemNumber;
    }

    public int getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(int fansNumber) {
        this.fansNumber = fansNumber;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
    }

    public int getForwardNumber() {
        return forwardNumber;
    }

    public void setForwardNumber(int forwardNumber) {
        this.forwardNumber = forwardNumber;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    /**
     * The accessors for attentionCount come last, although the field is declared second.
     */
    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }
}
