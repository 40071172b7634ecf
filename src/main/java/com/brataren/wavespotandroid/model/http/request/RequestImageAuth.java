package com.brataren.wavespotandroid.model.http.request;

/**
 * Asks for an image upload auth.
 */
public class RequestImageAuth extends RequestBase {
    private String imageType; //图片类型（标记存储路径）
    private String imageExt; //图片扩展名

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getImageExt() {
        return imageExt;
    }

    public void setImageExt(String imageExt) {
        this.imageExt = imageExt;
    }
}
