/*
 * Extends ResponseBase with a single TopUserResp as respData, which the getter and setter store
 * and return by reference.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.bean.TopUserResp;

public class ResponseHomePageUserInfo extends ResponseBase {

    private TopUserResp respData;

    public TopUserResp getRespData() {
        return respData;
    }

    public void setRespData(TopUserResp respData) {
        this.respData = respData;
    }
}
