package com.brataren.wavespotandroid.bean.music;

import com.brataren.wavespotandroid.model.http.respData.RespMusicVideoList;
import com.brataren.wavespotandroid.model.http.response.ResponseBase;

/**
 * respData holds a RespMusicVideoList and is null until set.
 */
public class ResponseMusicVideoList extends ResponseBase {
    private RespMusicVideoList respData;

    public RespMusicVideoList getRespData() {
        return respData;
    }

    public void setRespData(RespMusicVideoList respData) {
        this.respData = respData;
    }
}
