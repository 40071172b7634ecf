/*
 * Adds a list of ContactBean entries held in the field mailList. The setter stores the given list
 * itself.
 */
package com.brataren.wavespotandroid.model.http.request;

import com.brataren.wavespotandroid.bean.ContactBean;

import java.util.List;

public class RequestContact extends RequestBase {
    private List<ContactBean> mailList;

    public List<ContactBean> getMailList() {
        return mailList;
    }

    public void setMailList(List<ContactBean> mailList) {
        this.mailList = mailList;
    }

}
