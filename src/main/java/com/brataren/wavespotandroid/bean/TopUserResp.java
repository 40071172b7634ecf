/*
 * Holds one response made of a CallBackBean, a HomePageUserInfoBean and a list of
 * HomePageTabInfoBean entries, with plain accessors. Any part that is never set stays null.
 */
package com.brataren.wavespotandroid.bean;

import java.util.List;

public class TopUserResp {

    private CallBackBean callback;
    private HomePageUserInfoBean user;
    /**
     * The list reference is stored and returned as given, without copying.
     */
    private List<HomePageTabInfoBean> list;

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public HomePageUserInfoBean getUser() {
        return user;
    }

    public void setUser(HomePageUserInfoBean user) {
        this.user = user;
    }

    public List<HomePageTabInfoBean> getList() {
        return list;
    }

    public void setList(List<HomePageTabInfoBean> list) {
        this.list = list;
    }

}
