package com.brataren.wavespotandroid.model.http.request;

import java.io.Serializable;

/**
 * Bind-phone body. Serializable so the third-party data can travel to the bind screen in an
 * Intent.
 */
public class RequestBindPhone extends RequestBase implements Serializable {
    private int type; //三方登录类型
    private String unionId;
    private String nickName;
    private String headPicture;
    private Integer sex; //1女 0男，未知为null
    private String phone;
    private String code; //验证码

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
