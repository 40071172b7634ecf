/*
 * Holds a music id and a focus image path and makes them Parcelable, writing and reading the two
 * strings in the same order, musicId then musicFocusImg. The public no-argument constructor leaves
 * both null for callers that fill them through setters.
 */
package com.brataren.wavespotandroid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeMusicBean implements Parcelable{
    private String musicId;
    private String musicFocusImg;

    public HomeMusicBean() {
    }

    protected HomeMusicBean(Parcel in) {
        musicId = in.readString();
        musicFocusImg = in.readString();
    }

    public static final Creator<HomeMusicBean> CREATOR = new Creator<HomeMusicBean>() {
        @Override
        public HomeMusicBean createFromParcel(Parcel in) {
            return new HomeMusicBean(in);
        }

        @Override
        public HomeMusicBean[] newArray(int size) {
            return new HomeMusicBean[size];
        }
    };

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicFocusImg() {
        return musicFocusImg;
    }

    public void setMusicFocusImg(String musicFocusImg) {
        this.musicFocusImg = musicFocusImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the protected Parcel constructor; a new field must be
        // added at the same position in both.
        dest.writeString(musicId);
        dest.writeString(musicFocusImg);
    }
}
