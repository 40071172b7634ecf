package com.brataren.wavespotandroid.model.http.request;

/**
 * Asks for a video upload auth.
 */
public class RequestVideoAuth extends RequestBase {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
