/*
 * Request body for following a user: adds the followed user's ID and an int type to RequestBase's
 * fields.
 */
package com.brataren.wavespotandroid.model.http.request;

public class RequestAddFollow extends RequestBase {
    private String followedId; //被关注人
    private int type;

    public String getFollowedId() {
        return followedId;
    }

    public void setFollowedId(String followedId) {
        this.followedId = followedId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
