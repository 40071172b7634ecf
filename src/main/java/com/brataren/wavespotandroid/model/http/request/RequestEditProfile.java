package com.brataren.wavespotandroid.model.http.request;

/**
 * Profile update. Fields are boxed so a field left unset is left out of the JSON and keeps its
 * value on the server.
 */
public class RequestEditProfile extends RequestBase {
    private String nickName;
    private String signature;
    private String position;
    private Long birthday; //生日毫秒
    private Integer sex; //0男 1女 2不显示
    private String password;
    private String headPicture; //头像
    private String homePicture; //主页背景

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getHomePicture() {
        return homePicture;
    }

    public void setHomePicture(String homePicture) {
        this.homePicture = homePicture;
    }
}
