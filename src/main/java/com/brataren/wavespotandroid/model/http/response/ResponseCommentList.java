/*
 * Extends ResponseBase with a CommentEntityList as respData, stored and returned by reference
 * through a getter and setter.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.bean.comment.CommentEntityList;

public class ResponseCommentList extends ResponseBase {

    private CommentEntityList respData;

    public CommentEntityList getRespData() {
        return respData;
    }

    public void setRespData(CommentEntityList respData) {
        this.respData = respData;
    }
}
