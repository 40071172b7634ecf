/*
 * Holds a user id and a head picture path and makes them Parcelable. writeToParcel writes userId
 * and then headPicture, and the private Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.brataren.wavespotandroid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ForwardUserBean implements Parcelable {
    private String userId;
    private String headPicture;

    /**
     * 从序列化中获取传递的数据
     */
    private ForwardUserBean(Parcel in) {
        // Because this constructor is private and no other is declared, code outside the class
        // gets instances only from CREATOR.
        userId = in.readString();
        headPicture = in.readString();
    }

    public static final Parcelable.Creator<ForwardUserBean> CREATOR = new Creator<ForwardUserBean>() {

        @Override
        public ForwardUserBean createFromParcel(Parcel source) {
            //实例化对象,将Parcel内数据读出赋值与对象内字段，最后return反序列化对象
            return new ForwardUserBean(source);
        }

        @Override
        public ForwardUserBean[] newArray(int size) {
            //实例化反序列化对象,这里简单使用数组实现
            return new ForwardUserBean[size];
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

    /**
     * 把该对象序列化
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the read order in the constructor.
        dest.writeString(userId);
        dest.writeString(headPicture);
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
