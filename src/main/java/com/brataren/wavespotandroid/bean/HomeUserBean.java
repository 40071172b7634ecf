/*
 * Holds a user's id, head picture, nickname and attention type and makes them Parcelable.
 * writeToParcel writes the three strings and then the int, and the protected Parcel constructor
 * reads them back in the same order. CREATOR uses that constructor to rebuild instances, while the
 * public no-argument constructor serves code that fills fields through setters.
 */
package com.brataren.wavespotandroid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeUserBean implements Parcelable {

    private String userId;
    private String headPicture;
    private String nickName;
    /**
     * Stored as a plain int with no range check.
     */
    private int attentionType;

    public HomeUserBean() {
    }

    protected HomeUserBean(Parcel in) {
        userId = in.readString();
        headPicture = in.readString();
        nickName = in.readString();
        // Read as an int to match writeInt; reading the values in any other order than they were
        // written would corrupt this field and every one after it.
        attentionType = in.readInt();
    }

    public static final Creator<HomeUserBean> CREATOR = new Creator<HomeUserBean>() {
        @Override
        public HomeUserBean createFromParcel(Parcel in) {
            return new HomeUserBean(in);
        }

        @Override
        public HomeUserBean[] newArray(int size) {
            return new HomeUserBean[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(int attentionType) {
        this.attentionType = attentionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(headPicture);
        dest.writeString(nickName);
        dest.writeInt(attentionType);
    }
}
