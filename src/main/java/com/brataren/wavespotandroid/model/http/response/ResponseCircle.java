/*
 * Extends ResponseBase with respData of type RespCircle, which in turn holds the CircleBean list
 * and a CallBackBean.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespCircle;

public class ResponseCircle extends ResponseBase {

    private RespCircle respData;

    public RespCircle getRespData() {
        return respData;
    }

    public void setRespData(RespCircle respData) {
        this.respData = respData;
    }
}
