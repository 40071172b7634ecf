package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.demo.recorder.bean.AlivcRecordInputParam;
import com.aliyun.demo.recorder.util.LittleVideoParamConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.BooleanFlag;
import com.brataren.wavespotandroid.event.BooleanState;
import com.brataren.wavespotandroid.event.BooleanSwitch;
import com.brataren.wavespotandroid.event.IntStringHolder;
import com.brataren.wavespotandroid.event.IntValue;
import com.brataren.wavespotandroid.event.StringValue;
import com.brataren.wavespotandroid.application.BaseApplication;
import com.brataren.wavespotandroid.bean.NoticeNumBean;
import com.brataren.wavespotandroid.bean.VideoSearchMultiItem;
import com.brataren.wavespotandroid.client.listener.OnShareListener;
import com.brataren.wavespotandroid.client.activity.video.EffectsRecordActivity;
import com.brataren.wavespotandroid.client.adapter.VideoSearchHistoryAdapter;
import com.brataren.wavespotandroid.client.fragment.AttentionFragment;
import com.brataren.wavespotandroid.client.fragment.HomeFragment;
import com.brataren.wavespotandroid.client.fragment.MessageFragment;
import com.brataren.wavespotandroid.client.fragment.MineFragment;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseHotWords;
import com.brataren.wavespotandroid.model.http.response.ResponseNoticeNum;
import com.brataren.wavespotandroid.model.http.response.ResponseUpdateApk;
import com.brataren.wavespotandroid.service.UpdateApkService;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.brataren.wavespotandroid.util.DownloadAndSaveTask;
import com.brataren.wavespotandroid.util.NetworkUtils3;
import com.brataren.wavespotandroid.util.PhotoPicker;
import com.brataren.wavespotandroid.util.PreferenceUtil;
import com.brataren.wavespotandroid.util.SearchHistory;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.FlowLayout;
import com.brataren.wavespotandroid.view.FragmentTabHost;
import com.brataren.wavespotandroid.view.KeyboardListenRelativeLayout;
import com.brataren.wavespotandroid.view.SwipeMenuRecyclerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class HomeActivity extends BaseActivity implements OnShareListener {

    /**
     * 热词请求
     */
    private static final int hotWordsRequest = 1001;
    /**
     * 未读数量请求
     */
    private static final int noticeNumRequest = 1002;
    /**
     * 检查更新请求
     */
    private static final int updateApkRequest = 1003;

    /**
     * 头像剪裁请求
     */
    private static final int photoCutRequest = 1004;

    /**
     * 首页tab（显示标题）
     */
    private List<String> tabTitles;

    /**
     * 首页tab（加载内容）
     */
    private Class tabFragments[] = {HomeFragment.class, AttentionFragment.class, MessageFragment.class,
            MessageFragment.class, MineFragment.class};

    /**
     * 首页tab标题
     */
    private TextView homeTabTitle;
    /**
     * 登录状态改变时改变底部“我的”文字
     */
    private TextView mineTabTitle;
    /**
     * 主页包含的fragment管理类
     */
    public FragmentManager fragmentManager;

    /**
     * 侧滑搜索DrawerLayout
     */
    @BindView(R.id.dl_main)
    DrawerLayout dlMain;
    /**
     * 搜索输入框
     */
    @BindView(R.id.search_editText)
    EditText editText;
    /**
     * 搜索热词
     */
    @BindView(R.id.fl_hotWords)
    FlowLayout flowLayout;

    /**
     * 视频搜索记录
     */
    @BindView(R.id.history_list)
    SwipeMenuRecyclerView historyList;


    /**
     * 发布按钮
     */
    @BindView(R.id.rl_publish)
    public RelativeLayout rlPublish;

    /**
     * 搜索关键词
     */
    public String searchKeyword;

    /**
     * 默认展示的热词
     */
    public String hotWordHint;
    /**
     * 关注未读数
     */
    private TextView attentionBadge;
    /**
     * 消息未读数
     */
    private TextView mineNoticeBadge;
    /**
     * 底部tab布局
     */
    @BindView(R.id.layout_bottom)
    public LinearLayout layoutBottom;

    /**
     * 登录后是否需要刷新关注/消息页
     */
    private boolean needsRefresh;
    /**
     * tabhost包含的页面
     */
    @BindView(R.id.tabhost)
    FragmentTabHost mTabHost;
    /**
     * 最新版本号
     */
    private String updateVersion;
    /**
     * 视频搜索按钮
     */
    @BindView(R.id.iv_video_search)
    ImageView videoSearch;
    /**
     * 视频搜索删除按钮
     */
    @BindView(R.id.iv_search_delete)
    ImageView searchDelete;
    /**
     * 点击回退按钮时间戳
     */
    private long lastBackPressTime;
    /**
     * 记录搜索历史
     */
    private List<String> historyWords = new ArrayList<>();
    /**
     * 记录搜索热词
     */
    private List<String> hotWordList = new ArrayList<>();
    @BindView(R.id.main_layout)
    KeyboardListenRelativeLayout mainLayout;
    /**
     * 输入法是否可见
     */
    public boolean keyboardVisible = false;

    private NoticeNumBean noticeNum;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main);
    }

    /**
     * 页面是否处于前台
     */
    private boolean resumed = false;
    private VideoSearchHistoryAdapter historyAdapter;
    private List<VideoSearchMultiItem> historyItems = new ArrayList<>();
    private SearchHistory searchHistoryStore;

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(context);
        fragmentManager = getSupportFragmentManager();
        mTabHost.setup(this, fragmentManager, R.id.real_tab_content);
        initTabTitles();
        for (int i = 0, length = tabFragments.length; i < length; i++) {
            View tabView = LayoutInflater.from(context).inflate(R.layout.view_hometab_item, null);
            if (i == tabTitles.size() - 1) {
                mineTabTitle = tabView.findViewById(R.id.textview);
                mineTabTitle.setText(tabTitles.get(i));
            } else {
                homeTabTitle = tabView.findViewById(R.id.textview);
                if (i == 1) {
                    attentionBadge = tabView.findViewById(R.id.tv_notice);
                }
                if (i == 3) {
                    mineNoticeBadge = tabView.findViewById(R.id.tv_notice);
                }
                if (i == 2) {
                    homeTabTitle.setVisibility(View.GONE);
                }
                homeTabTitle.setVisibility(View.VISIBLE);
                homeTabTitle.setText(tabTitles.get(i));
            }
            TabHost.TabSpec spec = mTabHost.newTabSpec(tabTitles.get(i)).setIndicator(tabView);
            mTabHost.addTab(spec, tabFragments[i], null);
        }
        mTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        rlPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserInfoPrefs.isLoggedIn(context)) {
                    goToLogin();
                } else {
                    //暂停视频播放
                    GSYVideoManager.onPause();
                    //发布前提示语
                    boolean first = PreferenceUtil.get(context, "firstPublish", false);
                    if (!first) {
                        PreferenceUtil.put(context, "firstPublish", true);
                        DialogUtil.showLoginDialog(context, HomeActivity.this.getString(R.string.txt_publish_tip),
                                getString(R.string.txt_know),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startRecord();
                                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                                    }
                                });
                    } else {
                        startRecord();
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    }
                }
            }
        });
        historyList.setLayoutManager(new LinearLayoutManager(this));
        //检查版本更新
        checkVersion();
        //获取未读数
        if (UserInfoPrefs.isLoggedIn(context)) {
            ApiManager.getInstance(context).getNoticeNumber(handler,
                    UserInfoPrefs.getToken(context), noticeNumRequest);
        }
        if (fragmentManager != null && fragmentManager.getFragments().size() > 2) {
            AttentionFragment fragment = (AttentionFragment) fragmentManager.getFragments().get(1);
            if (fragment != null) {
                fragment.loadContacts();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
        params.height = dm.heightPixels;
        params.width = dm.widthPixels;
        mainLayout.setLayoutParams(params);
        //历史检索
        searchHistoryStore = SearchHistory.getInstance(this.context);
        searchHistoryStore.setMaxSize(5);
        historyWords = searchHistoryStore.getVideoHistory();
        buildHistoryItems();
        historyAdapter = new VideoSearchHistoryAdapter(historyItems, this);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItemViewType(position) == 0) {
                    searchHistoryStore.clearVideoHistory();
                    reloadSearchHistory();
                }
            }
        });
        historyList.setAdapter(historyAdapter);
    }


    @Override
    protected void initListeners() {
        //tab切换事件
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                //更新未读数
                if (UserInfoPrefs.isLoggedIn(context)) {
                    ApiManager.getInstance(context).getNoticeNumber(handler,
                            UserInfoPrefs.getToken(context), noticeNumRequest);
                }
                if (UserInfoPrefs.isLoggedIn(context)) {
                    if (s.equals(tabTitles.get(0))) {
                        dlMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        videoSearch.setVisibility(View.VISIBLE);
                    } else {
                        dlMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        videoSearch.setVisibility(View.GONE);
                    }
                }
                if (s.equals(tabTitles.get(1)) && UserInfoPrefs.isLoggedIn(context)) {
                    AttentionFragment fragment = (AttentionFragment) fragmentManager.getFragments().get(1);
                    boolean closeContact = PreferenceUtil.get(context, "showContact", false);
                    long defineTime = PreferenceUtil.get(context, "defineContact", 0);
                    long offsetTime = System.currentTimeMillis() - defineTime;
                    long days = offsetTime / (1000 * 60 * 60 * 24);
                    if (days > 7 && !closeContact) {
                        fragment.checkContactPermission();
                    }
                    if (needsRefresh) {
                        fragment.onLoginSuccess();
                        fragment.loadContacts();
                        needsRefresh = false;
                    }
                }

                if (s.equals(tabTitles.get(3)) && UserInfoPrefs.isLoggedIn(context) && needsRefresh) {
                    MessageFragment fragment = (MessageFragment) fragmentManager.getFragments().get(3);
                    fragment.setupPager();
                    needsRefresh = false;
                }
                if (s.equals(tabTitles.get(4)) && UserInfoPrefs.isLoggedIn(context)) {
                    MineFragment fragment = (MineFragment) fragmentManager.getFragments().get(4);
                    fragment.refreshUserInfo();
                }
            }
        });
        mTabHost.getTabWidget().getChildTabViewAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTabHost.getCurrentTab() == 0) {
                    if (fragmentManager.getFragments().size() > 0) {
                        HomeFragment fragment = (HomeFragment) fragmentManager.getFragments().get(0);
                        if (fragment.pageAdapter != null) {
                            Glide.with(context).asGif()
                                    .load(R.mipmap.icon_home_loading)
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                    .into(new SimpleTarget<GifDrawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull GifDrawable gifDrawable, @Nullable Transition<? super GifDrawable> transition) {
                                            gifDrawable.start();
                                            homeTabTitle.invalidate();
                                        }
                                    });
                        }
                    }
                }
                mTabHost.setCurrentTab(0);
            }
        });
        dlMain.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                editText.setText("");
                editText.setHint(hotWordHint);
                ApiManager.getInstance(context).getHotSearchKeys(handler, hotWordsRequest);
                //侧栏打开时暂停首页视频
                if (mTabHost.getCurrentTab() == 0) {
                    if (fragmentManager.getFragments().size() > 0) {
                        HomeFragment fragment = (HomeFragment) fragmentManager.getFragments().get(0);
                        fragment.releaseCurrentVideo();
                    }
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                editText.setText("");
                editText.setHint(hotWordHint);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                //侧栏关闭时重新加载视频
                if (mTabHost.getCurrentTab() == 0) {
                    if (fragmentManager.getFragments().size() > 0) {
                        HomeFragment fragment = (HomeFragment) fragmentManager.getFragments().get(0);
                        fragment.resumeCurrentVideo();
                    }
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (!StringUtils.isEmpty(text)) {
                    searchDelete.setVisibility(View.VISIBLE);
                    if (!text.trim().equals(searchKeyword)) {
                        searchKeyword = text.trim();
                    }
                } else {
                    searchDelete.setVisibility(View.INVISIBLE);
                    searchKeyword = "";
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE) {
                    //处理事件
                    String keyword = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        editText.clearFocus();
                        doSearch(keyword.trim());
                    }
                    return true;
                }
                return false;
            }
        });
        historyList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editText.clearFocus();
                hideKeyboard();
                return false;
            }
        });
        mainLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.OnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    // 软键盘弹出
                    case -3:
                        keyboardVisible = true;
                        editText.requestFocus();
                        String text = editText.getText().toString();
                        if (StringUtils.isNotEmpty(text)) {
                            editText.setSelection(text.length());
                        } else {
                            editText.setSelection(text.length());
                        }
                        break;
                    // 软键盘收起
                    case -2:
                        keyboardVisible = false;
                        editText.clearFocus();
                        break;
                }
            }
        });
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        switch (response.type) {
            case hotWordsRequest:
                //获取热词
                ResponseHotWords responseHotWords = gson.fromJson(response.response, ResponseHotWords.class);
                if (responseHotWords.getRespCode() == 0) {
                    if (responseHotWords.getRespData() != null && responseHotWords.getRespData().size() > 0) {
                        hotWordHint = responseHotWords.getRespData().get(0);
                        editText.setHint(hotWordHint);
                        hotWordList.clear();
                        hotWordList.addAll(responseHotWords.getRespData());
                        if (flowLayout.getChildCount() <= 0) {
                            for (int i = 0; i < hotWordList.size(); i++) {
                                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        CommonUtils.dpToPx(this.context, 33)
                                );
                                mlp.setMargins(0, 0,
                                        CommonUtils.dpToPx(this, 11), 0);
                                TextView textView = new TextView(this);
                                textView.setPadding(CommonUtils.dpToPx(this, 12), 0,
                                        CommonUtils.dpToPx(this, 12), 0);
                                textView.setTextColor(Color.WHITE);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                textView.setGravity(Gravity.CENTER);
                                textView.setBackgroundResource(R.drawable.bg_search_item);
                                String text = CommonUtils.ellipsize(hotWordList.get(i), 16);
                                textView.setText(text);
                                textView.setTag(hotWordList.get(i));
                                if (i == 0 || i == 1) {
                                    Drawable drawable = ContextCompat.getDrawable(HomeActivity.this.context, R.mipmap.icon_hot_item);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    textView.setCompoundDrawables(null, null, drawable, null);
                                    textView.setCompoundDrawablePadding(CommonUtils.dpToPx(this, 4));
                                }
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onSelectQq((String) view.getTag());
                                    }
                                });
                                flowLayout.addView(textView, mlp);
                            }
                        }

                    }
                } else if (responseHotWords.getRespCode() != 3) {
                    showToast(responseHotWords.getRespDesc());
                }
                state = LoadingState.loadingSuccess;
                break;
            case noticeNumRequest:
                ResponseNoticeNum responseNoticeNum = gson.fromJson(response.response, ResponseNoticeNum.class);
                if (responseNoticeNum != null && responseNoticeNum.getRespCode() == 0 &&
                        responseNoticeNum.getRespData() != null) {
                    noticeNum = responseNoticeNum.getRespData();
                    refreshNoticeBadges();
                }
                break;
            case updateApkRequest:
                ResponseUpdateApk responseUpdateApk = gson.fromJson(response.response, ResponseUpdateApk.class);
                if (responseUpdateApk != null) {
                    switch (responseUpdateApk.getRespCode()) {
                        case 0:
                            break;
                        case 18:
                            if (responseUpdateApk.getRespData() != null) {
                                updateVersion = responseUpdateApk.getRespData().getUpdatingVersion();
                                BaseApplication.appTag = responseUpdateApk.getRespData().getUri();
                            }
                            showUpdateDialog(updateVersion);
                            break;
                        case 19:
                            if (responseUpdateApk.getRespData() != null) {
                                updateVersion = responseUpdateApk.getRespData().getUpdatingVersion();
                                BaseApplication.appTag = responseUpdateApk.getRespData().getUri();
                            }
                            showForceUpdateDialog(updateVersion);
                            break;
                    }
                }
                state = LoadingState.loadingSuccess;
                break;
            case 1107:
                ResponseEmpty emptyResponse = gson.fromJson(response.response, ResponseEmpty.class);
                if (emptyResponse.getRespCode() == 0) {
                    //获取当前tab fragment
                    switch (mTabHost.getCurrentTab()) {
                        case 0:
                            HomeFragment homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(tabTitles.get(0));
                            if (homeFragment != null) {
                                homeFragment.pauseCurrentVideo();
                            }
                            break;
                        case 1:
                            AttentionFragment attentionFragment = (AttentionFragment) fragmentManager.findFragmentByTag(tabTitles.get(1));
                            if (attentionFragment != null) {
                                attentionFragment.onOutForwardAdded();
                            }
                            break;
                        case 4:
                            MineFragment mineFragment = (MineFragment) fragmentManager.findFragmentByTag(tabTitles.get(4));
                            if (mineFragment != null) {
                                mineFragment.onOutForwardAdded();
                            }
                            break;
                    }
                    state = LoadingState.loadingSuccess;
                } else if (emptyResponse.getRespCode() != 3) {
                    showToast(emptyResponse.getRespDesc());
                    state = LoadingState.loadingFailed;
                } else {
                    state = LoadingState.loadingFailed;
                }
                break;
            case 1108:
                ResponseEmpty response = gson.fromJson(this.response.response, ResponseEmpty.class);
                if (response.getRespCode() == 0) {
                    if (mTabHost.getCurrentTab() == 0) {
                        HomeFragment homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(tabTitles.get(0));
                        if (homeFragment != null) {
                            homeFragment.pauseCurrentVideo();
                        }
                    }
                    state = LoadingState.loadingSuccess;
                } else if (response.getRespCode() != 3) {
                    showToast(response.getRespDesc());
                    state = LoadingState.loadingFailed;
                } else {
                    state = LoadingState.loadingFailed;
                }
                break;
        }
    }

    @OnClick({R.id.iv_video_search, R.id.iv_search_delete, R.id.btn_back, R.id.btn_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video_search:
                dlMain.openDrawer(Gravity.START);
                break;
            case R.id.iv_search_delete:
                //清空检索
                editText.setText("");
                break;
            case R.id.btn_back:
                hideKeyboard();
                dlMain.closeDrawer(Gravity.START);
                break;
            case R.id.btn_search:
                //检索
                if (StringUtils.isNotEmpty(editText.getText().toString())) {
                    doSearch(editText.getText().toString());
                } else if (StringUtils.isNotEmpty(hotWordHint)) {
                    doSearch(hotWordHint);
                }
                break;
        }
    }

    /**
     * 初始化首页tab
     */
    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.title_home));
        tabTitles.add(getString(R.string.title_attention));
        tabTitles.add("");
        tabTitles.add(getString(R.string.title_message));
        if (UserInfoPrefs.isLoggedIn(context)) {
            tabTitles.add(getString(R.string.title_mine));
        } else {
            tabTitles.add(getString(R.string.title_not_login));
        }
    }

    /**
     * 检查版本更新
     */
    public void checkVersion() {
        if (state != LoadingState.loading) {
            ApiManager.getInstance(this).checkVersion(handler,
                    updateApkRequest);
            state = LoadingState.loading;
        }
    }

    /**
     * 打开相册选择头像
     */
    public void openAlbum() {
        ArrayList<String> selected = new ArrayList<>();
        PhotoPicker picker = PhotoPicker.getInstance(context);
        picker.reset(); // 清空已选图片,每次重新进入时记得清除选中记录。
        picker.setMaxCount(1); // 设置最大选择数，传入1则是单选。
        picker.setShowCamera(false); // 是否显示拍照
        picker.setSelected(selected); // 把已选的图片传入默认选中。
        picker.setShowVideo(false); // 是否显示视频
        picker.start(this, 103);
        this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * 开始录制
     */
    public void startRecord() {
        EffectsRecordActivity.start(HomeActivity.this, new AlivcRecordInputParam.Builder()
                .setResolutionMode(3)
                .setRatioMode(2)
                .setMaxDuration(30000)
                .setMinDuration(5000)
                .setVideoQuality(LittleVideoParamConfig.Recorder.VIDEO_QUALITY)
                .setGop(5)
                .setVideoCodec(LittleVideoParamConfig.Recorder.VIDEO_CODEC)
                .build());
    }

    /**
     * 根据条件判断是否显示更新弹框
     *
     * @param updateVersion 最新当前版本号
     */
    public void showForceUpdateDialog(String updateVersion) {
        if (StringUtils.isNotEmpty(updateVersion) && !"1.1.0".equals(updateVersion)) {
            DialogUtil.showLoginDialog(this.context, this.getString(R.string.txt_update_info),
                    this.getString(R.string.txt_update_sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            downloadApk();
                        }
                    });
        }
    }

    /**
     * 根据条件判断是否显示更新弹框
     *
     * @param updateVersion 最新当前版本号
     */
    public void showUpdateDialog(String updateVersion) {
        if (StringUtils.isNotEmpty(updateVersion) && !"1.1.0".equals(updateVersion)) {
            long updateTime = PreferenceUtil.get(context, "updateTime", 0);
            long offsetTime = System.currentTimeMillis() - updateTime;
            long days = offsetTime / (1000 * 60 * 60 * 24);
            if (days == 1 || updateTime == 0) {
                DialogUtil.showConfirmDialog(this.context, this.getString(R.string.txt_update_info),
                        this.getString(R.string.txt_update_sure), this.getString(R.string.txt_update_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                downloadApk();
                            }
                        }, null);
                PreferenceUtil.put(context, "updateTime", System.currentTimeMillis());
            }
        }
    }

    /**
     * 下载最新apk
     */
    public void downloadApk() {
        if (NetworkUtils3.hasStoragePermission(this)) {
            Intent i = new Intent(context, UpdateApkService.class);
            context.startService(i);
        } else {
            NetworkUtils3.requestStoragePermission(this);
        }
    }

    /**
     * 刷新消息未读
     */
    private void refreshNoticeBadges() {
        if (noticeNum.getAttentionCount() > 0) {
            UserInfoPrefs.setAttentionNum(context, StringUtils.formatCount(noticeNum.getAttentionCount()));
            attentionBadge.setVisibility(View.VISIBLE);
            attentionBadge.setText(StringUtils.formatCount(noticeNum.getAttentionCount()));
            if (mTabHost.getCurrentTab() == 4) {
                MineFragment mineFragment = (MineFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(4));
                if (mineFragment != null) {
                    mineFragment.tvAttentionNum.setVisibility(View.VISIBLE);
                    mineFragment.tvAttentionNum.setText(StringUtils.formatCount(noticeNum.getAttentionCount()));
                }
            }
        } else {
            attentionBadge.setVisibility(View.GONE);
            if (mTabHost.getCurrentTab() == 4) {
                MineFragment mineFragment = (MineFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(4));
                if (mineFragment != null) {
                    mineFragment.tvAttentionNum.setVisibility(View.GONE);
                }
            }
        }
        if (noticeNum.getNoticeCount() > 0) {
            UserInfoPrefs.setNoticeNum(context, StringUtils.formatCount(noticeNum.getNoticeCount()));
            mineNoticeBadge.setVisibility(View.VISIBLE);
            mineNoticeBadge.setText(StringUtils.formatCount(noticeNum.getNoticeCount()));
            if (mTabHost.getCurrentTab() == 4) {
                MineFragment mineFragment = (MineFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(4));
                if (mineFragment != null) {
                    mineFragment.tvNoticeNum.setVisibility(View.VISIBLE);
                    mineFragment.tvNoticeNum.setText(StringUtils.formatCount(noticeNum.getNoticeCount()));
                }
            }
        } else {
            UserInfoPrefs.setNoticeNum(context, "");
            mineNoticeBadge.setVisibility(View.GONE);
            if (mTabHost.getCurrentTab() == 4) {
                MineFragment mineFragment = (MineFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(4));
                if (mineFragment != null) {
                    mineFragment.tvNoticeNum.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 消息页面查看后刷新消息未读
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntValue event) {
        if (noticeNum != null) {
            switch (event.getValue()) {
                case 0:
                    noticeNum.setNoticeCount(noticeNum.getNoticeCount() - noticeNum.getSystemNumber());
                    noticeNum.setSystemNumber(0);
                    break;
                case 1:
                    noticeNum.setNoticeCount(noticeNum.getNoticeCount() - noticeNum.getFansNumber());
                    noticeNum.setFansNumber(0);
                    break;
                case 2:
                    noticeNum.setNoticeCount(noticeNum.getNoticeCount() - noticeNum.getSupportNumber());
                    noticeNum.setSupportNumber(0);
                    break;
                case 3:
                    noticeNum.setNoticeCount(noticeNum.getNoticeCount() - noticeNum.getForwardNumber());
                    noticeNum.setForwardNumber(0);
                    break;
                case 4:
                    noticeNum.setNoticeCount(noticeNum.getNoticeCount() - noticeNum.getCommentNumber());
                    noticeNum.setCommentNumber(0);
                    break;
            }
            refreshNoticeBadges();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanFlag event) {
        if (resumed && mTabHost.getCurrentTab() == 1) {
            AttentionFragment fragment = (AttentionFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(1));
            if (fragment != null) {
                fragment.showMobileWarning(event.getFlag());
            }
        }
    }

    /**
     * 我的页面动态勾选默认可见
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanState event) {
        if (resumed && mTabHost.getCurrentTab() == 4) {
            MineFragment fragment = (MineFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(4));
            if (fragment != null) {
                fragment.setDynamicHidden(event.getState());
            }
        }
    }

    /**
     * 显示服务提示消息
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringValue msg) {
        if (resumed) {
            DialogUtil.showShareTipDialog(context, msg.getValue(), handler);
        }
    }

    /**
     * 刷新数据
     *
     * @param tag
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String tag) {
        if ("updateSearch".equals(tag)) {
            //刷新搜索
            reloadSearchHistory();
        }
        if ("updateProfile".equals(tag) && mTabHost.getCurrentTab() == 4) {
            //刷新用户信息
            MineFragment fragment = (MineFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(4));
            if (fragment != null) {
                fragment.refreshUserInfo();
            }
        }
        if ("loginSuccess".equals(tag) || "registerSuccess".equals(tag)) {
            //登录或注册成功后刷新数据
            needsRefresh = true;
            mineTabTitle.setText(R.string.title_mine);
            //获取未读数
            ApiManager.getInstance(context).getNoticeNumber(handler,
                    UserInfoPrefs.getToken(context), noticeNumRequest);
            if (mTabHost.getCurrentTab() == 0) {
                HomeFragment fragment = (HomeFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(0));
                if (fragment != null) {
                    fragment.playCurrentVideo();
                }
            }
        }

        if ("attentionStatus".equals(tag) && mTabHost.getCurrentTab() == 0) {
            HomeFragment fragment = (HomeFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(0));
            if (fragment != null) {
                fragment.playCurrentVideo();
            }
        }
        if ("logoutSuccess".equals(tag)) {
            mineTabTitle.setText(R.string.title_not_login);
            layoutBottom.setVisibility(View.VISIBLE);

            rlPublish.setVisibility(View.VISIBLE);
            //退出登录后隐藏关注、消息未读并回退到主页tab
            attentionBadge.setVisibility(View.GONE);
            mineNoticeBadge.setVisibility(View.GONE);
            videoSearch.setVisibility(View.VISIBLE);
            mTabHost.setCurrentTab(0);
            if (mTabHost.getCurrentTab() == 0) {
                HomeFragment fragment = (HomeFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(0));
                if (fragment != null) {
                    fragment.playCurrentVideo();
                }
            }
        }
        if ("goHomeTab".equals(tag)) {
            mTabHost.setCurrentTab(0);
            HomeFragment fragment = (HomeFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(0));
            if (fragment != null) {
                fragment.selectPage(0);
            }
        }
        if ("deleteSuccess".equals(tag)) {
            if (mTabHost.getCurrentTab() == 4) {
                MineFragment fragment = (MineFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(4));
                if (fragment != null) {
                    fragment.refreshUserInfo();
                }
            }
        }
    }

    /**
     * 刷新我的页面数据
     *
     * @param holder 刷新数据模型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntStringHolder holder) {
        if (mTabHost.getCurrentTab() == 4) {
            MineFragment fragment = (MineFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(4));
            if (fragment != null) {
                fragment.refreshUserInfo();
            }
        }
    }

    /**
     * 刷新视频静音状态
     *
     * @param booleanSwitch 静音状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanSwitch booleanSwitch) {
        HomeFragment fragment = (HomeFragment) this.fragmentManager.findFragmentByTag(tabTitles.get(0));
        if (fragment != null) {
            fragment.setCurrentMuted(booleanSwitch.isEnabled());
        }
    }

    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
        if (dlMain.isDrawerOpen(Gravity.START)) {
            hideKeyboard();
            dlMain.closeDrawer(Gravity.START);
        } else {
            // 退出应用程序
            if ((System.currentTimeMillis() - lastBackPressTime) > 3000) {
                showToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                PreferenceUtil.put(context, "closeContact", false);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoPlayer.releaseAllVideos();
        EventBus.getDefault().unregister(context);
    }

    /**
     * 重写权限申请回调接口
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            List<String> permissionList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissions[i]);
                    if (requestCode == 1101) {
                        PreferenceUtil.put(context, "showContact", false);
                        PreferenceUtil.put(context, "defineContact",
                                System.currentTimeMillis());
                    }
                }
            }
            if (permissionList.isEmpty()) {
                switch (requestCode) {
                    case NetworkUtils3.REQUEST_UPDATE_APK:
                        //更新处跳转下载页面
                        Intent i = new Intent(context, UpdateApkService.class);
                        context.startService(i);
                        break;
                    case 1103:
                        //打开表情拍摄页
                        startRecord();
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                        break;
                    case 1102:
                        //打开相册选择页面
                        openAlbum();
                        break;
                    case 1101:
                        PreferenceUtil.put(context, "showContact", true);
                        PreferenceUtil.put(context, "defineContact",
                                System.currentTimeMillis());
                        //获取手机联系人
                        if (mTabHost.getCurrentTab() == 1) {
                            AttentionFragment attentionFragment = (AttentionFragment) this.fragmentManager.getFragments().get(1);
                            attentionFragment.onLoginSuccess();
                            attentionFragment.loadContacts();
                        }
                        break;
                    case NetworkUtils3.REQUEST_SAVE_VIDEO:
                        //缓存视频
                        DownloadAndSaveTask downloadAndSaveTask = new DownloadAndSaveTask(context,
                                PreferenceUtil.get(context, "saveVideoUrl", ""),
                                PreferenceUtil.get(context, "saveVideoId", ""));
                        downloadAndSaveTask.execute();
                        break;
                }
            } else {
                switch (requestCode) {
                    case NetworkUtils3.REQUEST_SAVE_VIDEO:
                        DialogUtil.showPermissionDialog(context, getString(R.string.txt_forbid_write));
                        break;
                    case 1103:
                    case 1102:
                        DialogUtil.showPermissionDialog(context, getString(R.string.txt_forbid_camera));
                        break;
                    case 1101:
                        for (String permission : permissionList) {
                            //弹窗提示
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                if (requestCode == 1101) {
                                    PreferenceUtil.put(context, "showContact", false);
                                    PreferenceUtil.put(context, "defineContact",
                                            System.currentTimeMillis());
                                }
                            } else {
                                PreferenceUtil.put(context, "showContact", false);
                                PreferenceUtil.put(context, "defineContact",
                                        System.currentTimeMillis());
                                DialogUtil.showPermissionDialog(context, getString(R.string.txt_forbid_write));
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 103:
                    // 返回照片地址
                    ArrayList<String> path = data.getStringArrayListExtra("select_result");
                    if (path != null && path.size() > 0) {
                        //进入剪裁页面
                        Intent intent = new Intent(context, PhotoCutOutActivity.class);
                        intent.putExtra("filepath", path.get(0));
                        intent.putExtra("isHeaderPic", true);
                        startActivityForResult(intent, photoCutRequest);
                    }
                    break;
                case 10003:
                    // 返回拍照的照片地址
                    ArrayList<String> imgList = data.getStringArrayListExtra("imgList");
                    if (imgList != null && imgList.size() > 0) {
                        //进入剪裁页面
                        Intent photoIntent = new Intent(context, PhotoCutOutActivity.class);
                        photoIntent.putExtra("filepath", imgList.get(0));
                        photoIntent.putExtra("isHeaderPic", true);
                        startActivityForResult(photoIntent, photoCutRequest);
                    }
                    break;
                case photoCutRequest:
                    //头像剪裁返回
                    if (mTabHost.getCurrentTab() == 4) {
                        MineFragment mineFragment = (MineFragment) fragmentManager.getFragments().get(4);
                        mineFragment.uploadImage(data.getStringExtra("filepath"));
                    }
                    break;
            }
        }
    }

    @Override
    public void onSelectWeChat(String keyword) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        doSearch(keyword);
    }

    @Override
    public void onSelectQq(String keyword) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        doSearch(keyword);
    }

    @Override
    public void onSelectWeibo(String keyword) {

    }

    @Override
    public void onSelectMoments(String keyword) {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        searchHistoryStore.removeVideoHistory(keyword);
        this.reloadSearchHistory();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onNetworkError(Message m) {
    }

    @Override
    public void onRequestFailed(Message m) {
    }

    private void buildHistoryItems() {
        historyItems.clear();
        if (historyWords.size() > 0) {
            for (String word : historyWords) {
                VideoSearchMultiItem item = new VideoSearchMultiItem();
                item.setItemType(1);
                item.setHistoryWord(word);
                historyItems.add(item);
            }
            //清空历史记录项
            VideoSearchMultiItem item = new VideoSearchMultiItem();
            item.setItemType(0);
            historyItems.add(item);
        }
    }

    /**
     * 刷新搜索历史
     */
    private void reloadSearchHistory() {
        historyWords.clear();
        historyWords.addAll(searchHistoryStore.getVideoHistory());
        buildHistoryItems();
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 执行搜索操作
     */
    private void doSearch(String keyword) {
        hideKeyboard();
        ApiManager.getInstance(this.context).logBehavior(handler, BehaviorRequests.createRequest(context,
                keyword, BehaviorRequests.typeCode2));
        Intent intent = VideoSearchResultActivity.newIntent(this.context, keyword);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        searchHistoryStore.addVideoHistory(keyword);
        this.reloadSearchHistory();
    }

    public boolean isDrawerOpened() {
        return dlMain.isDrawerOpen(Gravity.START);
    }
}
