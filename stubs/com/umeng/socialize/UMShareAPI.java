package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Umeng share / login (com.umeng.socialize). Third-party apps are not here: every
 * platform counts as installed, and getPlatformInfo answers with an identity made for that
 * platform once and kept on the device (SharedPreferences), so the same account comes back.
 */
public class UMShareAPI {

    private static final String PREFS = "umeng_standin_identity";

    private static UMShareAPI instance;

    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    /** onStart, then onComplete on the main Looper with uid, unionid, accessToken, name, iconurl, gender. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        final Map<String, String> data = identity(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    private Map<String, String> identity(SHARE_MEDIA platform) {
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = platform.name();
        String uid = prefs.getString(key, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, uid).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("unionid", uid);
        data.put("accessToken", uid);
        data.put("name", platform.name() + "_" + uid.substring(0, 6));
        data.put("iconurl", "");
        data.put("gender", (uid.charAt(0) & 1) == 0 ? "男" : "女");
        return data;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
