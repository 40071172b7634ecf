/*
 * Carries one ForwardUserBean and makes it Parcelable, so it can be put into an Intent or Bundle.
 * The only state is todayUser, which is written and read as a nested parcelable.
 */
package com.brataren.wavespotandroid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TodayForwardListBean implements Parcelable {

    private ForwardUserBean todayUser;

    protected TodayForwardListBean(Parcel in) {
        // Rebuilds the nested object with ForwardUserBean's class loader. A null written by
        // writeToParcel comes back as null.
        todayUser = in.readParcelable(ForwardUserBean.class.getClassLoader());
    }

    /**
     * There is no public constructor, so outside this package and its subclasses an instance can
     * only come from CREATOR reading a parcel.
     */
    public static final Creator<TodayForwardListBean> CREATOR = new Creator<TodayForwardListBean>() {
        @Override
        public TodayForwardListBean createFromParcel(Parcel in) {
            return new TodayForwardListBean(in);
        }

        @Override
        public TodayForwardListBean[] newArray(int size) {
            return new TodayForwardListBean[size];
        }
    };

    public ForwardUserBean getTodayUser() {
        return todayUser;
    }

    public void setTodayUser(ForwardUserBean todayUser) {
        this.todayUser = todayUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(todayUser,flags);
    }
}
