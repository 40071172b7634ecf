/*
 * Extends ResponseBase with respData as an ArrayList of NoticeInfoBean held directly rather than
 * inside a wrapper. The field stays null until setRespData is called.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.bean.NoticeInfoBean;

import java.util.ArrayList;

public class ResponseMsgInfo extends ResponseBase {

    private ArrayList<NoticeInfoBean> respData;

    public ArrayList<NoticeInfoBean> getRespData() {
        return respData;
    }

    public void setRespData(ArrayList<NoticeInfoBean> respData) {
        this.respData = respData;
    }
}
