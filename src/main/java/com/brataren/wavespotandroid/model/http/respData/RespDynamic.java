package com.brataren.wavespotandroid.model.http.respData;

import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.DynamicBean;

import java.util.List;

/**
 * Activity feed page plus callback.
 */
public class RespDynamic {
    private CallBackBean callback;
    private List<DynamicBean> list;

    public CallBackBean getCallBack() {
        return callback;
    }

    public void setCallBack(CallBackBean callBack) {
        this.callback = callBack;
    }

    public List<DynamicBean> getList() {
        return list;
    }

    public void setList(List<DynamicBean> list) {
        this.list = list;
    }
}
