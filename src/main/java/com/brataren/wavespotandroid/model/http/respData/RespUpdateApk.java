package com.brataren.wavespotandroid.model.http.respData;

/**
 * Newer version and where to get it.
 */
public class RespUpdateApk {
    private String updatingVersion; //新版本号
    private String uri; //下载地址

    public String getUpdatingVersion() {
        return updatingVersion;
    }

    public void setUpdatingVersion(String updatingVersion) {
        this.updatingVersion = updatingVersion;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
