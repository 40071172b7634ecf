package com.brataren.wavespotandroid.bean;

/**
 * One address-book entry uploaded to find friends.
 */
public class ContactBean {
    private String name; //通讯录姓名
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
