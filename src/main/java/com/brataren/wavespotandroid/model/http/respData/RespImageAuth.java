package com.brataren.wavespotandroid.model.http.respData;

/**
 * Image upload auth and the URL the image will have.
 */
public class RespImageAuth {
    private String uploadAuth;
    private String uploadAddress;
    private String imageURL; //上传后的图片地址

    public String getUploadAuth() {
        return uploadAuth;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
