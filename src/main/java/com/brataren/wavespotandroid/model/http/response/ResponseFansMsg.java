/*
 * Extends ResponseBase with RespMessageFans as respData, so its FansMsgBean list is reached
 * through getRespData().getList(), next to a callback.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespMessageFans;

public class ResponseFansMsg extends ResponseBase {

    private RespMessageFans respData;

    public RespMessageFans getRespData() {
        return respData;
    }

    public void setRespData(RespMessageFans respData) {
        this.respData = respData;
    }
}
