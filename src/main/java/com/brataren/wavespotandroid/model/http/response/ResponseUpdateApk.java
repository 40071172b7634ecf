/*
 * Extends ResponseBase with RespUpdateApk as respData. Unlike the other response classes shown
 * here, it also declares Serializable.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespUpdateApk;

import java.io.Serializable;

public class ResponseUpdateApk extends ResponseBase implements Serializable {

    private RespUpdateApk respData;

    public RespUpdateApk getRespData() {
        return respData;
    }

    public void setRespData(RespUpdateApk respData) {
        this.respData = respData;
    }

}
