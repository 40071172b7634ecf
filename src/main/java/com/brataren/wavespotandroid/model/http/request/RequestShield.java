/*
 * Adds a user ID, held as toUserId, to RequestBase's fields.
 */
package com.brataren.wavespotandroid.model.http.request;

public class RequestShield extends RequestBase {
    private String toUserId; //屏蔽人ID

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
