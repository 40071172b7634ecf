/*
 * Extends ResponseBase with respData of type RespImageAuth, which the getter and setter store and
 * return unchanged.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespImageAuth;

public class ResponseImageAuth extends ResponseBase {

    private RespImageAuth respData;

    public RespImageAuth getRespData() {
        return respData;
    }

    public void setRespData(RespImageAuth respData) {
        this.respData = respData;
    }
}
