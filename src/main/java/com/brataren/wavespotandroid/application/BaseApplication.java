package com.brataren.wavespotandroid.application;

import android.app.Application;
import android.os.Build;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class BaseApplication extends Application {

    /** 请求头中的 User-Agent */
    public static String userAgent;
    /** 新版本安装包的下载地址 */
    public static String appTag;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());
        userAgent = "wavespot/1.1.4 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
