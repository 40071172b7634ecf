package com.brataren.wavespotandroid.model.http.request;

/**
 * Register with an SMS code.
 */
public class RequestRegister extends RequestBase {
    private String phone;
    private String password; //MD5密码
    private String code; //验证码

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
