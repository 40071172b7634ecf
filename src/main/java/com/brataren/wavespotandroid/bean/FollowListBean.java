/*
 * Groups one follow-list response: callback data, a list of attention records and a second list of
 * address-book entries, each reached through a plain accessor pair.
 */
package com.brataren.wavespotandroid.bean;

import java.util.List;

public class FollowListBean {
    private CallBackBean callback;
    private List<AttentionBean> list;
    private List<AddressBookBean> listM;

    /**
     * The accessor names use CallBack while the field is named callback; both refer to the same
     * value.
     */
    public CallBackBean getCallBack() {
        return callback;
    }

    public void setCallBack(CallBackBean callBack) {
        this.callback = callBack;
    }

    public List<AttentionBean> getList() {
        return list;
    }

    public void setList(List<AttentionBean> list) {
        this.list = list;
    }

    public List<AddressBookBean> getListM() {
        return listM;
    }

    public void setListM(List<AddressBookBean> listM) {
        this.listM = listM;
    }
}
