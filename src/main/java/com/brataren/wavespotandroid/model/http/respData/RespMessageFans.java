/*
 * Wraps a list of FansMsgBean entries and a CallBackBean in plain fields with getters and setters,
 * storing whatever references are passed in.
 */
package com.brataren.wavespotandroid.model.http.respData;

import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.FansMsgBean;

import java.util.ArrayList;

public class RespMessageFans {

    /**
     * Null by default, so getList returns null when setList was never called.
     */
    private ArrayList<FansMsgBean> list;
    private CallBackBean callback;

    public ArrayList<FansMsgBean> getList() {
        return list;
    }

    public void setList(ArrayList<FansMsgBean> list) {
        this.list = list;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }
}
