/*
 * Adds the target user's ID, held as toUserId, to RequestBase's fields.
 */
package com.brataren.wavespotandroid.model.http.request;

public class RequestHomePageUserInfo extends RequestBase {
    private String toUserId;//目标用户的ID

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
