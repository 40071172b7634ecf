/*
 * Extends ResponseBase with RespFans as respData, so the FansBean list is reached through
 * getRespData().getUserFollows().
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespFans;

public class ResponseFans extends ResponseBase {

    private RespFans respData;

    public RespFans getRespData() {
        return respData;
    }

    public void setRespData(RespFans respData) {
        this.respData = respData;
    }
}
