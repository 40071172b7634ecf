package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.model.http.response.ResponseRegister;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.brataren.wavespotandroid.util.UiUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.LoadingStateLayout;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有页面的基类。onCreate 依次调用 initLayout、initViews、initData、initListeners；
 * 请求结果经 handler 回到主线程：0 响应，1 请求失败，2 无网络，msg.obj 为 RequestManager.RequestRecord。
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;

    public Gson gson;
    public RequestManager.RequestRecord response;

    /**
     * 布局里有 loading_layout 时用它，否则在内容之上加一个，默认隐藏。
     */
    public LoadingStateLayout loadingLayout;

    public LoadingState state = LoadingState.empty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        gson = new Gson();
        initLayout();
        loadingLayout = (LoadingStateLayout) findViewById(R.id.loading_layout);
        if (loadingLayout == null) {
            loadingLayout = new LoadingStateLayout(this);
            addContentView(loadingLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingLayout.hide();
        }
        initViews();
        initData(savedInstanceState);
        initListeners();
    }

    /**
     * 设置布局（setContentView）
     */
    protected abstract void initLayout();

    /**
     * 初始化View
     */
    protected void initViews() {
    }

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化事件
     */
    protected void initListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 请求成功的回调，子类先调用 super 再按 response.type 区分请求
     */
    public void handleResponse(Message msg) {
        // Every response swaps the loading view for the content.
        loadingLayout.showContent();
        response = (RequestManager.RequestRecord) msg.obj;
        if (response.type == 6001) {
            ResponseRegister register = gson.fromJson(response.response, ResponseRegister.class);
            switch (register.getRespCode()) {
                case 0: // 成功
                    state = LoadingState.loadingSuccess;
                    if (register.getRespData() != null) {
                        UserInfoPrefs.setRefreshToken(context, register.getRespData().getRefreshToken());
                        UserInfoPrefs.setToken(context, register.getRespData().getAccessToken());
                    }
                    break;
                case 2: // Token 过期
                    DialogUtil.showLoginDialog(this, getString(R.string.txt_login_tip), getString(R.string.txt_login), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserInfoPrefs.resetAll(context);
                            goToLogin();
                            EventBus.getDefault().post("logoutSuccess");
                        }
                    });
                    break;
                default: // 失败
                    state = LoadingState.loadingFailed;
                    break;
            }
        }
    }

    /**
     * 请求失败。页面正在显示加载层时换成失败层，否则提示
     */
    public void onRequestFailed(Message msg) {
        state = LoadingState.loadingFailed;
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.showFailed();
        } else {
            showToastResId(R.string.warning_network_error);
        }
    }

    /**
     * 网络错误
     *
     * @param msg 网络错误的消息
     */
    public void onNetworkError(Message msg) {
        state = LoadingState.networkError;
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.showFailed();
        } else {
            showToastResId(R.string.warning_network_none);
        }
    }

    public void goToLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected void showToast(String str) {
        UiUtils.showToast(context, str);
    }

    protected void showToastResId(int resId) {
        UiUtils.showToast(context, getString(resId));
    }

    /**
     * 0 响应，1 请求失败，2 无网络，其它忽略
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handleResponse(msg);
                    break;

                case 1:
                    onRequestFailed(msg);
                    break;

                case 2:
                    onNetworkError(msg);
                    break;
            }
        }
    };

    public enum LoadingState {
        empty, /*第一次加载*/
        loading,
        loadingSuccess,
        loadingFailed,
        reachEnd,
        networkError
    }
}
