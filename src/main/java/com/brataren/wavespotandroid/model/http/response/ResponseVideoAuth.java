/*
 * Extends ResponseBase with respData of type RespVideoAuth, which the getter and setter store and
 * return unchanged.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespVideoAuth;

public class ResponseVideoAuth extends ResponseBase {

    private RespVideoAuth respData;

    public RespVideoAuth getRespData() {
        return respData;
    }

    public void setRespData(RespVideoAuth respData) {
        this.respData = respData;
    }
}
