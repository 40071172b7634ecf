/*
 * Holds one social feed record: its creation time, the posting user, the video, one fast-forward
 * user and two lists of forwarding users. It is a plain mutable container with no logic, and it
 * implements neither Parcelable nor Serializable, so it cannot be put into an Intent or Bundle
 * as-is.
 */
package com.brataren.wavespotandroid.bean;

import java.util.ArrayList;

public class CircleBean{

    private long createTime;

    private HomeUserBean socialUser;
    private CircleVideoBean socialVideo;

    private ForwardUserBean socialFastForwardUser;
    /**
     * Both lists hold Parcelable ForwardUserBean items; the setters keep the caller's list object
     * itself, so later changes made by the caller show here.
     */
    private ArrayList<ForwardUserBean> newForwardList;

    private ArrayList<ForwardUserBean> todayForwardList;

    public CircleVideoBean getSocialVideo() {
        return socialVideo;
    }

    public void setSocialVideo(CircleVideoBean socialVideo) {
        this.socialVideo = socialVideo;
    }

    public HomeUserBean getSocialUser() {
        return socialUser;
    }

    public void setSocialUser(HomeUserBean socialUser) {
        this.socialUser = socialUser;
    }

    public ForwardUserBean getSocialFastForwardUser() {
        return socialFastForwardUser;
    }

    public void setSocialFastForwardUser(ForwardUserBean socialFastForwardUser) {
        this.socialFastForwardUser = socialFastForwardUser;
    }

    public ArrayList<ForwardUserBean> getNewForwardList() {
        return newForwardList;
    }

    public void setNewForwardList(ArrayList<ForwardUserBean> newForwardList) {
        this.newForwardList = newForwardList;
    }

    public ArrayList<ForwardUserBean> getTodayForwardList() {
        return todayForwardList;
    }

    public void setTodayForwardList(ArrayList<ForwardUserBean> todayForwardList) {
        this.todayForwardList = todayForwardList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
