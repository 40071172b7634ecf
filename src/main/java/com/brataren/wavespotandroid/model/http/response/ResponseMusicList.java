/*
 * Extends ResponseBase with respData as an ArrayList whose elements are each a RespMusicList
 * object, held directly with no outer wrapper.
 */
package com.brataren.wavespotandroid.model.http.response;

import com.brataren.wavespotandroid.model.http.respData.RespMusicList;

import java.util.ArrayList;

public class ResponseMusicList extends ResponseBase {

    private ArrayList<RespMusicList> respData;

    public ArrayList<RespMusicList> getRespData() {
        return respData;
    }

    public void setRespData(ArrayList<RespMusicList> respData) {
        this.respData = respData;
    }
}
