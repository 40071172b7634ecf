package com.brataren.wavespotandroid.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A locally saved draft. Parcelable so the draft list can be handed to the drafts screen.
 */
public class DraftBean implements Parcelable {
    private int id; //数据库ID
    private String title;
    private String path; //视频文件
    private String focusImg; //封面文件

    public DraftBean() {
    }

    protected DraftBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        path = in.readString();
        focusImg = in.readString();
    }

    public static final Creator<DraftBean> CREATOR = new Creator<DraftBean>() {
        @Override
        public DraftBean createFromParcel(Parcel in) {
            return new DraftBean(in);
        }

        @Override
        public DraftBean[] newArray(int size) {
            return new DraftBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(focusImg);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }
}
