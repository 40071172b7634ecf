package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespSearchUser;

/**
 * respData holds a RespSearchUser and is null until set.
 */
public class ResponseSearchUser extends ResponseBase {
    private RespSearchUser respData;

    public RespSearchUser getRespData() {
        return respData;
    }

    public void setRespData(RespSearchUser respData) {
        this.respData = respData;
    }
}
