package com.brataren.wavespotandroid.model.http.respData;

import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.WorksListBean;

import java.util.List;

/**
 * Works/likes page plus callback.
 */
public class RespWorks {
    private CallBackBean callback;
    private List<WorksListBean> list;

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public List<WorksListBean> getList() {
        return list;
    }

    public void setList(List<WorksListBean> list) {
        this.list = list;
    }
}
