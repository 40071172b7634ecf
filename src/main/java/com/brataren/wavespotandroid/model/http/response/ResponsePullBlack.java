/*
 * Extends ResponseBase with RespPullBlack as respData. The type is read through
 * getRespData().getPullBlackType(), which gives 0 if the inner value was never set.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespPullBlack;

public class ResponsePullBlack extends ResponseBase {

    private RespPullBlack respData;

    public RespPullBlack getRespData() {
        return respData;
    }

    public void setRespData(RespPullBlack respData) {
        this.respData = respData;
    }
}
