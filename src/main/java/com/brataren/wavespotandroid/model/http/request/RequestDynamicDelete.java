package com.brataren.wavespotandroid.model.http.request;

/**
 * Deletes one activity entry of the user.
 */
public class RequestDynamicDelete extends RequestBase {
    private String actionId; //动态ID

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
