package com.brataren.wavespotandroid.model.http.request;

/**
 * Third-party login.
 */
public class RequestThirdLogin extends RequestBase {
    private String unionId;
    private int type; //登录类型

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
