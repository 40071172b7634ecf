package com.brataren.wavespotandroid.bean;

/**
 * Tokens and user info returned by login, register and token refresh.
 */
public class RegisterResp {
    private String accessToken;
    private String refreshToken;
    private RegisterUserInfoBean user;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public RegisterUserInfoBean getUser() {
        return user;
    }

    public void setUser(RegisterUserInfoBean user) {
        this.user = user;
    }
}
