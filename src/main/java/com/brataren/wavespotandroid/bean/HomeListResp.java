/*
 * Holds one page of home feed data: the callback values returned with it and the list of
 * HomeListBean entries, both stored and returned as given.
 */
package com.brataren.wavespotandroid.bean;

import java.util.ArrayList;

public class HomeListResp {

    private CallBackBean callback;
    private ArrayList<HomeListBean> list;

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public ArrayList<HomeListBean> getList() {
        return list;
    }

    public void setList(ArrayList<HomeListBean> list) {
        this.list = list;
    }
}
