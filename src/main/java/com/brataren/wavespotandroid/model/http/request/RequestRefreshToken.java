package com.brataren.wavespotandroid.model.http.request;

/**
 * Exchanges the refresh token for new tokens.
 */
public class RequestRefreshToken extends RequestBase {
    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
