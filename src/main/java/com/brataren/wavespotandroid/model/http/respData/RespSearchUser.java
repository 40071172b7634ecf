package com.brataren.wavespotandroid.model.http.respData;

import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.FansBean;

import java.util.List;

/**
 * User search page plus callback.
 */
public class RespSearchUser {
    private CallBackBean callback;
    private List<FansBean> responseSearchList;

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public List<FansBean> getResponseSearchList() {
        return responseSearchList;
    }

    public void setResponseSearchList(List<FansBean> responseSearchList) {
        this.responseSearchList = responseSearchList;
    }
}
