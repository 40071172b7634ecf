/*
 * Adds blacklistId and an int type to RequestBase's fields.
 */
package com.brataren.wavespotandroid.model.http.request;

public class RequestPullBlack extends RequestBase {
    private String blacklistId; //拉黑人ID
    private int type;

    public String getBlacklistId() {
        return blacklistId;
    }

    public void setBlacklistId(String blacklistId) {
        this.blacklistId = blacklistId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
