/*
 * Extends ResponseBase with RespPosition as respData, so the city and the PositionBean list are
 * reached through getRespData().getCity() and getPoisList().
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespPosition;

public class ResponsePos extends ResponseBase {

    private RespPosition respData;

    public RespPosition getRespData() {
        return respData;
    }

    public void setRespData(RespPosition respData) {
        this.respData = respData;
    }
}
