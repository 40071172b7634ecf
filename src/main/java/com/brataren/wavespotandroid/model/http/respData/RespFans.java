/*
 * Carries a list of FansBean entries, stored under the name userFollows, together with a
 * CallBackBean. Both are plain fields set and read through accessors.
 */
package com.brataren.wavespotandroid.model.http.respData;

import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.FansBean;

import java.util.ArrayList;

public class RespFans {

    /**
     * Stays null until setUserFollows runs, because no empty list is created by default.
     */
    private ArrayList<FansBean> userFollows;
    private CallBackBean callback;

    public ArrayList<FansBean> getUserFollows() {
        return userFollows;
    }

    public void setUserFollows(ArrayList<FansBean> userFollows) {
        this.userFollows = userFollows;
    }

    public CallBackBean getCallback() {
        return callback;
    }

    public void setCallback(CallBackBean callback) {
        this.callback = callback;
    }
}
