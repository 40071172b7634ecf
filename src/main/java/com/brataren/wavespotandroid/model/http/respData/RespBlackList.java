/*
 * Holds a list of BlackListBean entries behind a plain getter and setter, with no copying or
 * validation.
 */
package com.brataren.wavespotandroid.model.http.respData;

import com.brataren.wavespotandroid.bean.BlackListBean;

import java.util.ArrayList;

public class RespBlackList {

    /**
     * Null until setResponseBlackList is called, and the getter then returns that same list
     * instance.
     */
    private ArrayList<BlackListBean> responseBlackList;

    public ArrayList<BlackListBean> getResponseBlackList() {
        return responseBlackList;
    }

    public void setResponseBlackList(ArrayList<BlackListBean> responseBlackList) {
        this.responseBlackList = responseBlackList;
    }
}
