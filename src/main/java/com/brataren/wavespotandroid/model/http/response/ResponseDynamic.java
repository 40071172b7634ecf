/*
 * Extends ResponseBase with respData of type RespDynamic, which the getter and setter store and
 * return unchanged.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespDynamic;

public class ResponseDynamic extends ResponseBase {

    private RespDynamic respData;

    public RespDynamic getRespData() {
        return respData;
    }

    public void setRespData(RespDynamic respData) {
        this.respData = respData;
    }
}
