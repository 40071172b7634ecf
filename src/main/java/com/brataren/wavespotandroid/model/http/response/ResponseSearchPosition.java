package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespSearchPosition;

/**
 * respData holds a RespSearchPosition and is null until set.
 */
public class ResponseSearchPosition extends ResponseBase {
    private RespSearchPosition respData;

    public RespSearchPosition getRespData() {
        return respData;
    }

    public void setRespData(RespSearchPosition respData) {
        this.respData = respData;
    }
}
