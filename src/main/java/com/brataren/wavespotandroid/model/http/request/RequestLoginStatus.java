package com.brataren.wavespotandroid.model.http.request;

/**
 * Asks whether a phone number is registered.
 */
public class RequestLoginStatus extends RequestBase {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
