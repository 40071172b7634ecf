package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespPositionVideo;

/**
 * respData holds a RespPositionVideo and is null until set.
 */
public class ResponsePositionVideo extends ResponseBase {
    private RespPositionVideo respData;

    public RespPositionVideo getRespData() {
        return respData;
    }

    public void setRespData(RespPositionVideo respData) {
        this.respData = respData;
    }
}
