package com.aliyun.qupai.editor;

/**
 * Stand-in for the Aliyun short-video SDK editor (com.aliyun.qupai.editor): compose events.
 */
public interface AliyunIComposeCallBack {
    void onComposeError(int errorCode);

    /** progress 0-100 */
    void onComposeProgress(int progress);

    void onComposeCompleted();
}
