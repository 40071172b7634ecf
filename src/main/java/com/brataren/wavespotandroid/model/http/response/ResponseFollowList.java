/*
 * Extends ResponseBase with a single FollowListBean as respData, which the getter and setter store
 * and return by reference.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.bean.FollowListBean;

public class ResponseFollowList extends ResponseBase {

    private FollowListBean respData;

    public FollowListBean getRespData() {
        return respData;
    }

    public void setRespData(FollowListBean respData) {
        this.respData = respData;
    }
}
