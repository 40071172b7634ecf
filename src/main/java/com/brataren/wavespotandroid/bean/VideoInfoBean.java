/*
 * Describes one video by its id, title, image, URL, counts, creation time, image size and two
 * flags, and makes it Parcelable so it can move between Android components. A parcel carries no
 * field names, so writeToParcel and the private Parcel constructor must handle all thirteen fields
 * in exactly the same order and with the same types. A new field has to be added to both at the
 * same position, or every field after it reads back wrong.
 */
package com.brataren.wavespotandroid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfoBean implements Parcelable {

    private String videoId;
    private String title;
    private String focusImg;
    private String videoUrl;
    private int supportNumber;
    private boolean support;
    private int commentNumber;
    private int inForwardNumber;
    private int outForwardNumber;
    private long createTime;
    private int focusImgWidth;
    private int focusImgHeight;
    private boolean remove;

    /**
     * The no-argument constructor leaves the strings null, the numbers 0 and both flags false
     * until setters run.
     */
    public VideoInfoBean() {
    }


    private VideoInfoBean(Parcel in) {
        videoId = in.readString();
        title = in.readString();
        focusImg = in.readString();
        videoUrl = in.readString();
        supportNumber = in.readInt();
        // Each boolean travels as a single byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        support = in.readByte() != 0;
        commentNumber = in.readInt();
        inForwardNumber = in.readInt();
        outForwardNumber = in.readInt();
        // createTime is a long, so this readLong must match the writeLong in writeToParcel.
        // Reading it as an int would shift focusImgWidth, focusImgHeight and remove.
        createTime = in.readLong();
        focusImgWidth = in.readInt();
        focusImgHeight = in.readInt();
        // remove is read last because writeToParcel writes it last, after the image height.
        remove = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel and to create arrays of this type.
     */
    public static final Creator<VideoInfoBean> CREATOR = new Creator<VideoInfoBean>() {
        @Override
        public VideoInfoBean createFromParcel(Parcel in) {
            return new VideoInfoBean(in);
        }

        @Override
        public VideoInfoBean[] newArray(int size) {
            return new VideoInfoBean[size];
        }
    };

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public int getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(int supportNumber) {
        this.supportNumber = supportNumber;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public int getInForwardNumber() {
        return inForwardNumber;
    }

    public void setInForwardNumber(int inForwardNumber) {
        this.inForwardNumber = inForwardNumber;
    }

    public int getOutForwardNumber() {
        return outForwardNumber;
    }

    public void setOutForwardNumber(int outForwardNumber) {
        this.outForwardNumber = outForwardNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getFocusImgWidth() {
        return focusImgWidth;
    }

    public void setFocusImgWidth(int focusImgWidth) {
        this.focusImgWidth = focusImgWidth;
    }

    public int getFocusImgHeight() {
        return focusImgHeight;
    }

    public void setFocusImgHeight(int focusImgHeight) {
        this.focusImgHeight = focusImgHeight;
    }


    /**
     * Writes in the order the private constructor reads: videoId, title, focusImg, videoUrl,
     * supportNumber, support, commentNumber, inForwardNumber, outForwardNumber, createTime,
     * focusImgWidth, focusImgHeight, remove.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(focusImg);
        dest.writeString(videoUrl);
        dest.writeInt(supportNumber);
        dest.writeByte((byte) (support ? 1 : 0));
        dest.writeInt(commentNumber);
        dest.writeInt(inForwardNumber);
        dest.writeInt(outForwardNumber);
        dest.writeLong(createTime);
        dest.writeInt(focusImgWidth);
        dest.writeInt(focusImgHeight);
        dest.writeByte((byte) (remove ? 1 : 0));
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
