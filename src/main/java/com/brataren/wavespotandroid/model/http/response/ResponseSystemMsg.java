/*
 * Extends ResponseBase with respData as an ArrayList of SystemMsgBean held directly rather than
 * inside a wrapper. The field stays null until setRespData is called.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.bean.SystemMsgBean;

import java.util.ArrayList;

public class ResponseSystemMsg extends ResponseBase {

    private ArrayList<SystemMsgBean> respData;

    public ArrayList<SystemMsgBean> getRespData() {
        return respData;
    }

    public void setRespData(ArrayList<SystemMsgBean> respData) {
        this.respData = respData;
    }
}
