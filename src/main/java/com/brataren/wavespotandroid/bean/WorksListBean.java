/*
 * Holds one work entry: a video id, a cover image, two counts, a creation time and a status
 * number. It is Parcelable, with the protected constructor reading the six fields in the same
 * order writeToParcel writes them, so the two must always be changed together.
 */
package com.brataren.wavespotandroid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WorksListBean implements Parcelable {

    private String videoId;
    private String focusImg;
    private int pv;
    private int likeSum;
    private long createTime;
    /**
     * status is a plain int with no range check, and this class gives its values no meaning.
     */
    private int status;


    /**
     * There is no no-argument constructor, so outside this package and its subclasses an instance
     * can only come from CREATOR.
     */
    protected WorksListBean(Parcel in) {
        videoId = in.readString();
        focusImg = in.readString();
        pv = in.readInt();
        likeSum = in.readInt();
        // createTime is read as a long to match writeLong. A mismatch would misplace status, the
        // only field after it.
        createTime = in.readLong();
        status = in.readInt();
    }

    public static final Creator<WorksListBean> CREATOR = new Creator<WorksListBean>() {
        @Override
        public WorksListBean createFromParcel(Parcel in) {
            return new WorksListBean(in);
        }

        @Override
        public WorksListBean[] newArray(int size) {
            return new WorksListBean[size];
        }
    };

    public String getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getLikeSum() {
        return likeSum;
    }

    public void setLikeSum(int likeSum) {
        this.likeSum = likeSum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay videoId, focusImg, pv, likeSum, createTime, status so that it
        // matches the constructor.
        dest.writeString(videoId);
        dest.writeString(focusImg);
        dest.writeInt(pv);
        dest.writeInt(likeSum);
        dest.writeLong(createTime);
        dest.writeInt(status);
    }
}
