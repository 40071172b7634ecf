package com.brataren.wavespotandroid.model.http.request;

/**
 * Fields every request carries. Gson writes them into the JSON body (or the query of a GET), so
 * the names are the server's keys.
 */
public class RequestBase {
    private String token; //登录凭证
    private String userId;
    private String internet; //网络类型，发送前由RequestManager填入

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInternet() {
        return internet;
    }

    public void setInternet(String internet) {
        this.internet = internet;
    }
}
