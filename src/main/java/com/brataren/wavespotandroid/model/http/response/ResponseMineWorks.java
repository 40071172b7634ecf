/*
 * Extends ResponseBase with respData of type RespWorks, which the getter and setter store and
 * return unchanged.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespWorks;

public class ResponseMineWorks extends ResponseBase {

    private RespWorks respData;

    public RespWorks getRespData() {
        return respData;
    }

    public void setRespData(RespWorks respData) {
        this.respData = respData;
    }
}
