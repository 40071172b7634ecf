/*
 * Extends ResponseBase with respData as an ArrayList of CommentMsgBean held directly rather than
 * inside a wrapper. The field stays null until setRespData is called.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.bean.CommentMsgBean;

import java.util.ArrayList;

public class ResponseCommentMsg extends ResponseBase {

    private ArrayList<CommentMsgBean> respData;

    public ArrayList<CommentMsgBean> getRespData() {
        return respData;
    }

    public void setRespData(ArrayList<CommentMsgBean> respData) {
        this.respData = respData;
    }
}
