/*
 * Describes one video in the home feed, with ids, image and video paths, counts, flags and cover
 * image size, and makes all of it Parcelable. writeToParcel and the protected Parcel constructor
 * handle the twelve fields in the same fixed order, and CREATOR uses that constructor to rebuild
 * an instance on the receiving side. The two booleans travel as single bytes, 1 for true and 0 for
 * false.
 */
package com.brataren.wavespotandroid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeVideoBean implements Parcelable{

    private String videoId;
    private String focusImg;
    private String title;
    private String videoUrl;
    private String position;
    /**
     * 点赞数量
      */
    private int supportNumber;
    /**
     * 评论数量
     */
    private int commentNumber;
    /**
     * 转发数量
     */
    private int forwardNumber;

    /**
     * 是否点赞
     */
    private boolean support;

    /**
     * 焦点图片高度
     */
    private int focusImgHeight;
    /**
     * 焦点图片宽度
     */
    private int focusImgWidth;
    /**
     * 是否删除
     */
    private boolean remove;

    /**
     * Cover image height and width are stored as given with no unit conversion; if unset, both
     * read 0, so a caller that computes an aspect ratio from them would divide by zero unless it
     * checks first.
     */
    public int getFocusImgHeight() {
        return focusImgHeight;
    }

    public void setFocusImgHeight(int focusImgHeight) {
        this.focusImgHeight = focusImgHeight;
    }

    public int getFocusImgWidth() {
        return focusImgWidth;
    }

    public void setFocusImgWidth(int focusImgWidth) {
        this.focusImgWidth = focusImgWidth;
    }

    public HomeVideoBean() {
    }

    protected HomeVideoBean(Parcel in) {
        videoId = in.readString();
        focusImg = in.readString();
        title = in.readString();
        videoUrl = in.readString();
        position = in.readString();
        supportNumber = in.readInt();
        commentNumber = in.readInt();
        forwardNumber = in.readInt();
        // Any nonzero byte reads as true; the matching write only ever emits 1 or 0, so a true
        // flag writes 1 and reads back as 1 != 0, giving true.
        support = in.readByte() != 0;
        // Height is read before width, matching the write order in writeToParcel; swapping these
        // two lines would exchange the image dimensions without any error.
        focusImgHeight = in.readInt();
        focusImgWidth=in.readInt();
        remove = in.readByte() != 0;
    }

    public static final Creator<HomeVideoBean> CREATOR = new Creator<HomeVideoBean>() {
        @Override
        public HomeVideoBean createFromParcel(Parcel in) {
            return new HomeVideoBean(in);
        }

        @Override
        public HomeVideoBean[] newArray(int size) {
            return new HomeVideoBean[size];
        }
    };

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public int getForwardNumber() {
        return forwardNumber;
    }

    public void setForwardNumber(int forwardNumber) {
        this.forwardNumber = forwardNumber;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }



    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here has a matching read at the same position in the Parcel constructor; a
        // field added to one side must be added at the same position on the other, or every field
        // after it shifts.
        dest.writeString(videoId);
        dest.writeString(focusImg);
        dest.writeString(title);
        dest.writeString(videoUrl);
        dest.writeString(position);
        dest.writeInt(supportNumber);
        dest.writeInt(commentNumber);
        dest.writeInt(forwardNumber);
        dest.writeByte((byte) (support ? 1 : 0));
        dest.writeInt(focusImgHeight);
        dest.writeInt(focusImgWidth);
        dest.writeByte((byte) (remove ? 1 : 0));
    }
}
