/*
 * Holds one int, pullBlackType, behind a getter and setter.
 */
package com.brataren.wavespotandroid.model.http.respData;

public class RespPullBlack {

    /**
     * Defaults to 0 when never set, since it is a primitive int.
     */
    private int pullBlackType;

    public int getPullBlackType() {
        return pullBlackType;
    }

    public void setPullBlackType(int pullBlackType) {
        this.pullBlackType = pullBlackType;
    }
}
