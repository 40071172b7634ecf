package com.aliyun.qupai.editor.impl;

import android.content.Context;

import com.aliyun.qupai.editor.AliyunIComposeCallBack;

/**
 * Stand-in for the Aliyun short-video SDK editor (com.aliyun.qupai.editor): composes an edited
 * project into a video file.
 */
public interface AliyunVodCompose {
    int init(Context context);

    /** Starts composing configPath into outPath; 0 when started. Results go to callBack. */
    int compose(String configPath, String outPath, AliyunIComposeCallBack callBack);

    /** Stops a running compose; no callback follows. */
    int cancelCompose();

    void release();
}
