/*
 * Extends ResponseBase with a single HomeListBean as respData, which the getter and setter store
 * and return by reference.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.bean.HomeListBean;

public class ResponseVideoDetail extends ResponseBase {

    private HomeListBean respData;

    public HomeListBean getRespData() {
        return respData;
    }

    public void setRespData(HomeListBean respData) {
        this.respData = respData;
    }
}
