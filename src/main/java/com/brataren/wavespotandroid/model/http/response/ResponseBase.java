package com.brataren.wavespotandroid.model.http.response;

/**
 * Envelope every reply shares: a code and its description. Subclasses add respData.
 */
public class ResponseBase {
    private int respCode; //0成功，其他为错误码
    private String respDesc; //说明

    public int getRespCode() {
        return respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }
}
