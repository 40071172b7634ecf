package com.brataren.wavespotandroid.model.http.request;

/**
 * Asks for an SMS verification code.
 */
public class RequestSendCode extends RequestBase {
    private String account; //手机号

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
