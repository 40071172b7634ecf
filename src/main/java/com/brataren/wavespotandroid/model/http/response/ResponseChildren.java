/*
 * Extends ResponseBase with respData as a List of CommentListBean held directly, with no wrapper
 * object in between; it is null until setRespData runs.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.bean.comment.CommentListBean;

import java.util.List;

public class ResponseChildren extends ResponseBase {

    private List<CommentListBean> respData;

    public List<CommentListBean> getRespData() {
        return respData;
    }

    public void setRespData(List<CommentListBean> respData) {
        this.respData = respData;
    }
}
