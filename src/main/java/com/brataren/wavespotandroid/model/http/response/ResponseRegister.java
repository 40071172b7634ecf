/*
 * Extends ResponseBase with a single RegisterResp as respData, which the getter and setter store
 * and return by reference.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.bean.RegisterResp;

public class ResponseRegister extends ResponseBase {
    private RegisterResp respData;

    public RegisterResp getRespData() {
        return respData;
    }

    public void setRespData(RegisterResp respData) {
        this.respData = respData;
    }
}
