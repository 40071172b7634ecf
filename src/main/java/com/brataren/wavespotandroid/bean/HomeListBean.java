/*
 * Bundles the user, video and music parts of one home feed entry and passes them through a Parcel
 * as nested Parcelables. writeToParcel writes user, video and music in that order, and the Parcel
 * constructor reads them in the same order, so each nested CREATOR rebuilds its own part.
 */
package com.brataren.wavespotandroid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeListBean implements Parcelable {

    private HomeUserBean user;
    private HomeVideoBean video;
    private HomeMusicBean music;

    public HomeListBean() {
    }

    public HomeListBean(Parcel in) {
        // Each read passes the nested type's class loader so the Parcel can find that type's
        // CREATOR.
        user = in.readParcelable(HomeUserBean.class.getClassLoader());
        video = in.readParcelable(HomeVideoBean.class.getClassLoader());
        music = in.readParcelable(HomeMusicBean.class.getClassLoader());
    }

    public static final Creator<HomeListBean> CREATOR = new Creator<HomeListBean>() {
        @Override
        public HomeListBean createFromParcel(Parcel in) {
            return new HomeListBean(in);
        }

        @Override
        public HomeListBean[] newArray(int size) {
            return new HomeListBean[size];
        }
    };

    public HomeUserBean getUser() {
        return user;
    }

    public void setUser(HomeUserBean user) {
        this.user = user;
    }

    public HomeVideoBean getVideo() {
        return video;
    }

    public void setVideo(HomeVideoBean video) {
        this.video = video;
    }

    public HomeMusicBean getMusic() {
        return music;
    }

    public void setMusic(HomeMusicBean music) {
        this.music = music;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records each nested object's class name, which readParcelable uses
        // on the receiving side.
        dest.writeParcelable(user, flags);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(music, flags);
    }
}
