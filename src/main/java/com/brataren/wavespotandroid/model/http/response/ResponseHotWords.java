/*
 * Extends ResponseBase with respData as a plain List of String values, null until setRespData is
 * called.
 */
package com.brataren.wavespotandroid.model.http.response;

import java.util.List;

public class ResponseHotWords extends ResponseBase {

    private List<String> respData;

    public List<String> getRespData() {
        return respData;
    }

    public void setRespData(List<String> respData) {
        this.respData = respData;
    }
}
