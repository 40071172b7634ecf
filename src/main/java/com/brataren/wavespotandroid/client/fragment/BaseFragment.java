/*
 * Base class for the app's fragments that fixes the setup order and the handling of request
 * results. onCreateView delegates to createView, and onViewCreated finds the LoadingStateLayout,
 * shows its loading state and calls initView. onActivityCreated then runs initListener and
 * initData. lazyLoad runs at most once, guarded by firstLoad, either at activity creation or the
 * first time the fragment becomes visible while resumed. Request results arrive as Messages on
 * handler, which dispatches them by their what code to callbacks that switch the loading layout
 * and update loadState.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.LoginActivity;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.model.http.response.ResponseRegister;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.brataren.wavespotandroid.util.UiUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.LoadingStateLayout;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach and again in onViewCreated, and used as the Context for toasts, intents,
     * preferences and receivers.
     */
    protected Activity activity;

    public Gson gson;
    /**
     * Holds the last record passed to onResponse, which subclasses can read after calling super.
     */
    public RequestManager.RequestRecord response;

    /**
     * Non-null only while a connectivity receiver is registered.
     */
    private BroadcastReceiver netWorkReceiver;

    //视图是否加载完毕
    public boolean viewCreated;
    public LoadingStateLayout loadingLayout;

    /**
     * Page size available to subclasses for paged requests.
     */
    protected final int pageSize = 10;

    public LoadState loadState = LoadState.empty;
    /**
     * Cleared as soon as lazyLoad has run, so lazyLoad never runs twice.
     */
    protected boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        viewCreated = true;
        // Every layout returned by createView must contain a LoadingStateLayout with the id
        // loading_layout, or this cast or the next call fails.
        loadingLayout = (LoadingStateLayout) view.findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        initData();

        // getUserVisibleHint stays true unless a pager sets it false, so a fragment outside a
        // pager loads here on creation. Pager pages created off screen wait for onVisible instead.
        if ((isHidden() || getUserVisibleHint()) && firstLoad) {
            lazyLoad();
            firstLoad = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can be called before the view exists, which is why onVisible acts only once the
        // fragment is resumed.
        if (isVisibleToUser) onVisible();
        else onInvisible();
    }

    /**
     * 重新初始化其中的控件、事件与数据
     */
    private void reinitializeData(View view) {
        // Repeats the three init steps in the same order the lifecycle runs them.
        initView(view);
        initListener();
        initData();
    }

    protected void onVisible() {
        // Visibility hints can arrive before setup has finished, so lazyLoad is held back until
        // the fragment is resumed.
        if (isResumed()) {
            if (firstLoad && isResumed()) {
                lazyLoad();
                firstLoad = false;
            }
        }
    }

    //Fragment不可见时
    protected void onInvisible() {
    }

    protected void lazyLoad() {
    }

    protected void launchActivity(Class<? extends Activity> cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
    }

    // type 为 1000 时从右向左滑动进入
    protected void launchActivityWithAnim(Class<? extends Activity> cls, int type) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);

        // Any other type keeps the default transition. overridePendingTransition has to follow
        // startActivity to apply to that launch.
        if (type == 1000) {
            getActivity().overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        }
    }

    protected void showToast(String str) {
        UiUtils.showToast(activity, str);
    }

    protected void showToastRes(int resId) {
        UiUtils.showToast(activity, getString(resId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Caches the host before onViewCreated so that code running between attach and view
        // creation can use it.
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        //友盟统计 Fragment 页面声明周期各方法应如下单独调用
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(activity);
    }

    public void onCustomMessage(Message message) {

    }

    public void onResponse(Message msg) {
        // Every response swaps the loading view for the content. Only type 6001 is parsed here,
        // and other types leave loadState unchanged.
        loadingLayout.showContent();
        response = (RequestManager.RequestRecord) msg.obj;
        gson = new Gson();
        // Other response types are left to subclasses, which can check response.type after calling
        // super.
        if (response.type == 6001) {
            ResponseRegister register = gson.fromJson(response.response, ResponseRegister.class);
            // respCode 0 stores both tokens and calls onLoginSuccess only when respData is
            // present. Code 2 shows a login dialog and leaves loadState as it was, and any other
            // code marks the load as failed.
            switch (register.getRespCode()) {
                case 0: // 成功
                    loadState = LoadState.loadingSuccess;
                    if (register.getRespData() != null) {
                        UserInfoPrefs.setRefreshToken(activity, register.getRespData().getRefreshToken());
                        UserInfoPrefs.setToken(activity, register.getRespData().getAccessToken());
                        onLoginSuccess();
                    }
                    break;
                case 2: // Token 过期
                    DialogUtil.showLoginDialog(activity, getString(R.string.txt_login_tip), getString(R.string.txt_login), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On confirm, the HomeActivity bottom bar and publish button become
                            // visible again, and stored user data is cleared before the login
                            // screen opens. "logoutSuccess" is then posted on the default
                            // EventBus.
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).layoutBottom.setVisibility(View.VISIBLE);
                                ((HomeActivity) activity).rlPublish.setVisibility(View.VISIBLE);
                            }
                            UserInfoPrefs.resetAll(activity);
                            goToLogin();
                            EventBus.getDefault().post("logoutSuccess");
                        }
                    });
                    break;
                default: // 失败
                    loadState = LoadState.loadingFailed;
                    break;
            }
        }
    }

    /**
     * 登录成功后回调的方法
     */
    protected void onLoginSuccess() {

    }

    public void onLoadFailed(Message msg) {
        // Both failure paths show the same failed view; only loadState tells them apart.
        loadingLayout.showFailed();
        loadState = LoadState.loadingFailed;
    }

    /**
     * 网络错误
     *
     * @param msg 网络错误的消息
     */
    public void onNetworkError(Message msg) {
        loadingLayout.showFailed();
        loadState = LoadState.networkError;
    }

    /**
     * 创建视图
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化View
     */
    protected abstract void initView(final View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化事件
     */
    protected abstract void initListener();

    /**
     * 开启网络监听
     */
    private void registerNetWorkReceiver() {
        // Registers at most one receiver. On each connectivity broadcast it checks the mobile and
        // Wi-Fi NetworkInfo. The first time either reports connected, it calls onNetworkConnected
        // and unregisters itself, so the callback fires once per registration.
        if (netWorkReceiver == null) {
            netWorkReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) { // 当网络发生变化的时候调用
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

                        NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                        NetworkInfo wifiNetInfo = connectivityManager
                                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                        if (netInfo.isConnected() || wifiNetInfo.isConnected()) { // 如果有网络的时候

                            onNetworkConnected();

                            unregisterNetworkReceiver();

                        }

                    }
                }
            };
            IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(netWorkReceiver, netFilter);
        }
    }

    /**
     * 移除网络监听
     */
    private void unregisterNetworkReceiver() {
        // The null check avoids the IllegalArgumentException that unregisterReceiver throws for an
        // unregistered receiver. Resetting the field lets registerNetWorkReceiver register again.
        if (netWorkReceiver != null) {
            activity.unregisterReceiver(netWorkReceiver);
            netWorkReceiver = null;
        }
    }

    /**
     * 网络连接后回调
     */
    protected void onNetworkConnected() {

    }

    public void goToLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivity(intent);
        // Must follow startActivity so the bottom-in animation applies to the login screen.
        activity.overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    /**
     * Created without a Looper, so it uses the Looper of the thread that constructs the fragment
     * and runs these callbacks there. Codes 0, 1, 2 and 4 go to response, load failure, network
     * error and custom message; other codes are ignored.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onResponse(msg);
                    break;

                case 1:
                    onLoadFailed(msg);
                    break;

                case 4:
                    onCustomMessage(msg);
                    break;

                case 2:
                    onNetworkError(msg);
                    break;
            }
        }
    };

    /**
     * onResponse sets loadingSuccess and loadingFailed, onLoadFailed sets loadingFailed, and
     * onNetworkError sets networkError.
     */
    enum LoadState {
        empty, /*第一次加载*/
        loading,
        loadingSuccess,
        loadingFailed,
        reachEnd,
        networkError
    }
}
