/*
 * Carries three string values that can cross Android component boundaries as a Parcelable.
 * writeToParcel writes requestId, abTest and sceneType in that order, and the Parcel constructor
 * reads them back in the same order; CREATOR uses that constructor to rebuild instances.
 */
package com.brataren.wavespotandroid.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CallBackBean implements Parcelable{
    //请求id
    private String requestId;
    //测试版id
    private String abTest;
    private String sceneType;

    /**
     * The only constructor takes a Parcel, so code outside the package and outside subclasses
     * obtains instances through CREATOR.
     */
    protected CallBackBean(Parcel in) {
        requestId = in.readString();
        abTest = in.readString();
        sceneType = in.readString();
    }

    public static final Creator<CallBackBean> CREATOR = new Creator<CallBackBean>() {
        @Override
        public CallBackBean createFromParcel(Parcel in) {
            return new CallBackBean(in);
        }

        @Override
        public CallBackBean[] newArray(int size) {
            return new CallBackBean[size];
        }
    };

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAbTest() {
        return abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; swapping two writes would silently put each
        // string into the other's field.
        dest.writeString(requestId);
        dest.writeString(abTest);
        dest.writeString(sceneType);
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
