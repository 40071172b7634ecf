/*
 * Carries a list of SearchResultBean entries and a CallBackBean, each with a getter and setter
 * that store and return the given reference unchanged.
 */
package com.brataren.wavespotandroid.model.http.respData;

import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.SearchResultBean;

import java.util.List;

public class RespSearchResult{

    private CallBackBean callback;
    /**
     * Its accessors are named getList and setList, not after the field, so other code reaches this
     * list only through those names.
     */
    private List<SearchResultBean> responseSearchList;
    public List<SearchResultBean> getList() {
        return responseSearchList;
    }

    public void setList(List<SearchResultBean> responseSearchList) {
        this.responseSearchList = responseSearchList;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }
}
