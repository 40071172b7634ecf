/*
 * Extends ResponseBase with respData of type RespBlackList, so the blacklist entries sit one level
 * down at getRespData().getResponseBlackList().
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespBlackList;

public class ResponseBlackList extends ResponseBase {

    private RespBlackList respData;

    public RespBlackList getRespData() {
        return respData;
    }

    public void setRespData(RespBlackList respData) {
        this.respData = respData;
    }
}
