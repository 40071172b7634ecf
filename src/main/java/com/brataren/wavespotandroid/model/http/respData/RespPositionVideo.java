package com.brataren.wavespotandroid.model.http.respData;

import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.SearchResultBean;

import java.util.List;

/**
 * Videos posted at a place, plus callback.
 */
public class RespPositionVideo {
    private CallBackBean callback;
    private List<SearchResultBean> positionList; //该地点的视频

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }

    public List<SearchResultBean> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<SearchResultBean> positionList) {
        this.positionList = positionList;
    }
}
