package com.brataren.wavespotandroid.model.http.respData;

import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.ContactListBean;

import java.util.List;

/**
 * Contacts page plus callback.
 */
public class RespContact {
    private CallBackBean callback;
    private List<ContactListBean> mailLists; //通讯录好友

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public List<ContactListBean> getMailLists() {
        return mailLists;
    }

    public void setMailLists(List<ContactListBean> mailLists) {
        this.mailLists = mailLists;
    }
}
