package com.brataren.wavespotandroid.bean.music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video in a swipeable list. Parcelable so the list can be handed to the detail pager.
 */
public class VideoBean implements Parcelable {
    private String videoId;
    private String title;
    private String focusImg;
    private int focusImgWidth;
    private int focusImgHeight;
    private int supportNum; //点赞数
    private String userNickName;
    private String userheadPicture;
    private long createTime; //分页游标

    public VideoBean() {
    }

    protected VideoBean(Parcel in) {
        videoId = in.readString();
        title = in.readString();
        focusImg = in.readString();
        focusImgWidth = in.readInt();
        focusImgHeight = in.readInt();
        supportNum = in.readInt();
        userNickName = in.readString();
        userheadPicture = in.readString();
        createTime = in.readLong();
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(focusImg);
        dest.writeInt(focusImgWidth);
        dest.writeInt(focusImgHeight);
        dest.writeInt(supportNum);
        dest.writeString(userNickName);
        dest.writeString(userheadPicture);
        dest.writeLong(createTime);
    }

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

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserheadPicture() {
        return userheadPicture;
    }

    public void setUserheadPicture(String userheadPicture) {
        this.userheadPicture = userheadPicture;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
