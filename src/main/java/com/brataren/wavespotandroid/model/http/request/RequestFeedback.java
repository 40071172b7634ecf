package com.brataren.wavespotandroid.model.http.request;

/**
 * Feedback body.
 */
public class RequestFeedback extends RequestBase {
    private String content; //反馈内容
    private String phone; //联系电话

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
