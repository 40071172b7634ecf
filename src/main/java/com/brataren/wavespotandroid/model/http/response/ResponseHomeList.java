/*
 * Extends ResponseBase with a single HomeListResp as respData, which the getter and setter store
 * and return by reference.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.bean.HomeListResp;

public class ResponseHomeList extends ResponseBase {
    private HomeListResp respData;

    public HomeListResp getRespData() {
        return respData;
    }

    public void setRespData(HomeListResp respData) {
        this.respData = respData;
    }
}
