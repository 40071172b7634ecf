package com.brataren.wavespotandroid.model.http.request;

import android.content.Context;

import com.brataren.wavespotandroid.bean.BehaviorBean;
import com.brataren.wavespotandroid.util.UserInfoPrefs;

import java.util.List;

/**
 * Behaviour log batch. The constructor takes the logged-in user's token, so the server knows whose
 * actions these are.
 */
public class RequestBehavior extends RequestBase {
    private List<BehaviorBean> itemList; //行为记录

    public RequestBehavior(Context context) {
        setToken(UserInfoPrefs.getToken(context));
    }

    public List<BehaviorBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<BehaviorBean> itemList) {
        this.itemList = itemList;
    }
}
