package com.brataren.wavespotandroid.model.http.request;

/**
 * Phone + password login.
 */
public class RequestLogin extends RequestBase {
    private String loginName; //手机号
    private String password; //MD5密码

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
