/*
 * Wraps a single ForwardUserBean so it can be sent through a Parcel as a nested Parcelable. The
 * Parcel constructor and writeToParcel each handle that one field, and CREATOR rebuilds the
 * wrapper from it.
 */
package com.brataren.wavespotandroid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewForwardListBean implements Parcelable {

    private ForwardUserBean newForwardUser;

    protected NewForwardListBean(Parcel in) {
        // Passes ForwardUserBean's class loader so readParcelable can locate that class and its
        // CREATOR, which performs the inner read.
        newForwardUser = in.readParcelable(ForwardUserBean.class.getClassLoader());
    }

    public static final Creator<NewForwardListBean> CREATOR = new Creator<NewForwardListBean>() {
        @Override
        public NewForwardListBean createFromParcel(Parcel in) {
            return new NewForwardListBean(in);
        }

        @Override
        public NewForwardListBean[] newArray(int size) {
            return new NewForwardListBean[size];
        }
    };

    public ForwardUserBean getNewForwardUser() {
        return newForwardUser;
    }

    public void setNewForwardUser(ForwardUserBean newForwardUser) {
        this.newForwardUser = newForwardUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(newForwardUser, flags);
    }
}
