/*
 * Pairs a list of CircleBean entries with a CallBackBean, each reached through its own getter and
 * setter. The two fields are independent, and either may stay null.
 */
package com.brataren.wavespotandroid.model.http.respData;

import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.CircleBean;

import java.util.ArrayList;

public class RespCircle {

    /**
     * The getter hands back the stored list itself, so changes a caller makes to it show through
     * this object.
     */
    private ArrayList<CircleBean> responseSocialList;
    private CallBackBean callback;

    public ArrayList<CircleBean> getResponseSocialList() {
        return responseSocialList;
    }

    public void setResponseSocialList(ArrayList<CircleBean> responseSocialList) {
        this.responseSocialList = responseSocialList;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }
}
