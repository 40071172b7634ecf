/*
 * Extends ResponseBase with respData of type RespContact, which the getter and setter store and
 * return unchanged.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespContact;

public class ResponseContact extends ResponseBase {

    private RespContact respData;

    public RespContact getRespData() {
        return respData;
    }

    public void setRespData(RespContact respData) {
        this.respData = respData;
    }
}
