/*
 * Extends ResponseBase with a single NoticeNumBean as respData, which the getter and setter store
 * and return by reference.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.bean.NoticeNumBean;

public class ResponseNoticeNum extends ResponseBase {

    private NoticeNumBean respData;

    public NoticeNumBean getRespData() {
        return respData;
    }

    public void setRespData(NoticeNumBean respData) {
        this.respData = respData;
    }
}
