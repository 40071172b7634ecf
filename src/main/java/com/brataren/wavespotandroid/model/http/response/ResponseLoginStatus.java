/*
 * Extends ResponseBase with a single LoginStatusResp as respData, which the getter and setter
 * store and return by reference.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.bean.LoginStatusResp;

public class ResponseLoginStatus extends ResponseBase {
    private LoginStatusResp respData;

    public LoginStatusResp getRespData() {
        return respData;
    }

    public void setRespData(LoginStatusResp respData) {
        this.respData = respData;
    }
}
