/*
 * Extends ResponseBase with one CommentListBean as respData, a single object rather than a list,
 * read and written through a getter and setter.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.bean.comment.CommentListBean;

public class ResponsAddComment extends ResponseBase {

    private CommentListBean respData;

    public CommentListBean getRespData() {
        return respData;
    }

    public void setRespData(CommentListBean respData) {
        this.respData = respData;
    }
}
