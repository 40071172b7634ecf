/*
 * Extends ResponseBase with respData of type RespFollow, which the getter and setter store and
 * return unchanged.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespFollow;

public class ResponseFollow extends ResponseBase {

    private RespFollow respData;

    public RespFollow getRespData() {
        return respData;
    }

    public void setRespData(RespFollow respData) {
        this.respData = respData;
    }
}
