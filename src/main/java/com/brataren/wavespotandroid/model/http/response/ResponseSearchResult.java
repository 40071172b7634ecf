/*
 * Extends ResponseBase with RespSearchResult as respData, so the SearchResultBean entries are
 * reached through getRespData().getList().
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespSearchResult;

public class ResponseSearchResult extends ResponseBase {

    private RespSearchResult respData;

    public RespSearchResult getRespData() {
        return respData;
    }

    public void setRespData(RespSearchResult respData) {
        this.respData = respData;
    }
}
