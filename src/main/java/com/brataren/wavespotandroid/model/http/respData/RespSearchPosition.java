package com.brataren.wavespotandroid.model.http.respData;

import com.brataren.wavespotandroid.bean.SearchLocationBean;

import java.util.List;

/**
 * Place search page.
 */
public class RespSearchPosition {
    private List<SearchLocationBean> responseSearchList;

    public List<SearchLocationBean> getResponseSearchList() {
        return responseSearchList;
    }

    public void setResponseSearchList(List<SearchLocationBean> responseSearchList) {
        this.responseSearchList = responseSearchList;
    }
}
