/*
 * Shows another user's profile page, identified by the "userActionId" extra: a collapsing header
 * with the user's details, a follow button, a side drawer with a block toggle, and a tabbed pager
 * of content. initViews seeds placeholder tabs, initData asks the server for the profile, and
 * handleResponse turns each JSON reply into view updates according to the request code it carries.
 * The inherited state field serves as a single in-flight guard: each sender returns early while it
 * is loading, sets it to loading, and handleResponse sets it back to success or failure. EventBus
 * events posted elsewhere keep the follow and block status in sync while the page is open.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.event.BooleanState;
import com.brataren.wavespotandroid.event.StringValue;
import com.brataren.wavespotandroid.event.IntStringPair;
import com.brataren.wavespotandroid.event.IntStringHolder;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.HomePageTabInfoBean;
import com.brataren.wavespotandroid.bean.HomePageUserInfoBean;
import com.brataren.wavespotandroid.bean.TopUserResp;
import com.brataren.wavespotandroid.client.listener.AppBarStateListener;
import com.brataren.wavespotandroid.client.adapter.MineTabAdapter;
import com.brataren.wavespotandroid.client.fragment.DynamicFragment;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseFollow;
import com.brataren.wavespotandroid.model.http.response.ResponseHomePageUserInfo;
import com.brataren.wavespotandroid.model.http.response.ResponsePullBlack;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.DialogUtil;
import com.brataren.wavespotandroid.util.DownloadAndSaveTask;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.NetworkUtils3;
import com.brataren.wavespotandroid.util.PreferenceUtil;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.view.tabbar.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageActivity extends BaseActivity {
    @BindView(R.id.img_header)
    RoundedImageView imgHeader;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_black)
    TextView tvBlack;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_header_name)
    TextView tvHeaderName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_follow)
    ImageView ivFollow;
    @BindView(R.id.dl_main)
    DrawerLayout dlMain;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    private static final int REQUEST_USER_INFO = 1001;// 获取个人信息
    private static final int REQUEST_FOLLOW = 1002;// 关注/取消关注
    private static final int REQUEST_PULL_BLACK = 1003;// 拉黑

    /**
     * Null until bindUserInfo receives a user; its user id is what incoming follow and block
     * events are matched against.
     */
    private HomePageUserInfoBean userInfo;
    /**
     * Read from the intent in initViews and passed to the profile, follow and behavior requests,
     * to FansActivity and to the tab adapter.
     */
    private String actionId;
    /**
     * Source for refreshTabTitles; it starts with three placeholders and is replaced as a whole by
     * the server's tab list.
     */
    private List<HomePageTabInfoBean> tabInfos = new ArrayList<>();
    /**
     * Passed to MineTabAdapter and to tabLayout.setTitle; refreshTabTitles clears and refills this
     * same instance rather than assigning a new list.
     */
    private ArrayList<String> tabTitles;
    /**
     * Stays null until the first bindUserInfo, so the event and 1107 handlers check it before
     * reaching into its fragments.
     */
    private MineTabAdapter tabAdapter;
    private int scrollState;

    private String nickName;
    /**
     * Copy of the user's attention type that refreshFollowIcon reads; every path that changes it
     * also calls refreshFollowIcon.
     */
    private int attentionType;
    private boolean collapsed;// 是否折叠了Header
    private String headPicture;
    /**
     * Taken from the profile response and passed with the behavior log sent in requestFollow.
     */
    private CallBackBean callback;
    /**
     * True only between onResume and onPause, so the share tip dialog opens only while this page
     * is in the foreground.
     */
    private boolean resumed = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_home_page);
    }

    @Override
    protected void initViews() {
        // Binding must come before anything touches an @BindView field, such as dlMain on the next
        // lines.
        ButterKnife.bind(this);
        EventBus.getDefault().register(context);
        // A transparent scrim leaves the page under the open drawer undimmed.
        dlMain.setScrimColor(Color.TRANSPARENT);
        actionId = getIntent().getStringExtra("userActionId");
        // Three placeholder tabs of types 0, 1 and 2, each with count "0", give the tab bar titles
        // such as "作品  0" before the server answers.
        HomePageTabInfoBean pageTabInfoBean = new HomePageTabInfoBean();
        pageTabInfoBean.setType(0);
        pageTabInfoBean.setNumber("0");
        tabInfos.add(pageTabInfoBean);
        pageTabInfoBean = new HomePageTabInfoBean();
        pageTabInfoBean.setType(1);
        pageTabInfoBean.setNumber("0");
        tabInfos.add(pageTabInfoBean);
        pageTabInfoBean = new HomePageTabInfoBean();
        pageTabInfoBean.setType(2);
        pageTabInfoBean.setNumber("0");
        tabInfos.add(pageTabInfoBean);
        tabTitles = new ArrayList<>();
        refreshTabTitles();
        // Clears the toolbar's default start and end insets so the custom header content lines up
        // with the screen edge.
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    private void initViewPager() {
        // Called once, from the first bindUserInfo, so the adapter receives the nickname and head
        // picture from that first response.
        tabAdapter = new MineTabAdapter(getSupportFragmentManager(), actionId, tabTitles, nickName, headPicture);
        viewPager.setAdapter(tabAdapter);
        // With a limit of 3 and three tabs, each page stays alive after it is created instead of
        // being rebuilt on swipe.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The overlay stays until the reply reaches handleResponse or the base class's failure
        // callbacks.
        loadingLayout.showLoading();
        requestUserInfo();
    }

    @Override
    protected void initListeners() {
        // The retry click on the loading layout only sends a request when the network is
        // available; otherwise it shows a toast and keeps the error state.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    // The close icon shown by onRequestFailed or onNetworkError is hidden again
                    // while the retry loads.
                    ivClose.setVisibility(View.GONE);
                    loadingLayout.showLoading();
                    requestUserInfo();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                }
            }
        });
        // Swaps the header between its full and toolbar forms as the app bar moves. Expanded shows
        // the full header and the light icons; collapsed hides it and puts the nickname in the
        // toolbar with the bar icons. Both update collapsed before calling refreshFollowIcon,
        // because that flag picks the icon set. IDLE, the in-between position, only dims the
        // header to 0.8 and leaves the icons as they were.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                switch (state) {
                    case EXPANDED:// 展开状态
                        layoutHeader.setAlpha(1);
                        tvHeaderName.setText("");
                        collapsed = false;
                        refreshFollowIcon();
                        btnBack.setImageResource(R.mipmap.icon_homepage_back);
                        ivMore.setImageResource(R.mipmap.icon_homepage_more);
                        break;
                    case COLLAPSED:// 折叠状态
                        layoutHeader.setAlpha(0);
                        toolbar.setAlpha(1);
                        tvHeaderName.setText(nickName);
                        collapsed = true;
                        refreshFollowIcon();
                        btnBack.setImageResource(R.mipmap.icon_bar_back);
                        ivMore.setImageResource(R.mipmap.icon_homepage_more_white);
                        break;
                    case IDLE:
                        layoutHeader.setAlpha(0.8f);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * msg.obj carries the RequestRecord, whose type is the request code handed to the ApiManager
     * call and whose response is the raw JSON. A response code of 0 counts as success; in the
     * follow, block and 1107 branches any other code shows the server's description as a toast,
     * unless the code is 3. Each handled branch that sets state releases the guard that
     * requestUserInfo, requestFollow and the block click check.
     */
    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        RequestManager.RequestRecord record = (RequestManager.RequestRecord) msg.obj;
        Gson gson = new Gson();
        switch (record.type) {
            case REQUEST_USER_INFO:
                ResponseHomePageUserInfo responseHomePageUserInfo = gson.fromJson(record.response, ResponseHomePageUserInfo.class);
                // A failed profile load only records the failure here; it shows no toast.
                if (responseHomePageUserInfo.getRespCode() == 0) {
                    bindUserInfo(responseHomePageUserInfo.getRespData());
                    state = LoadingState.loadingSuccess;
                } else {
                    state = LoadingState.loadingFailed;
                }
                break;
            case REQUEST_FOLLOW:
                ResponseFollow responseFollow = gson.fromJson(record.response, ResponseFollow.class);
                if (responseFollow != null) {
                    if (responseFollow.getRespCode() == 0) {
                        state = LoadingState.loadingSuccess;
                        if (responseFollow.getRespData() != null) {
                            // The "attentionStatus" string is posted to the bus before userInfo
                            // and the local attentionType copy are updated and the icon is
                            // redrawn.
                            EventBus.getDefault().post("attentionStatus");
                            userInfo.setAttentionType(responseFollow.getRespData().getAttentionType());
                            attentionType = responseFollow.getRespData().getAttentionType();
                            refreshFollowIcon();
                        }
                    } else {
                        state = LoadingState.loadingFailed;
                        if (responseFollow.getRespCode() != 3) {
                            showToast(responseFollow.getRespDesc());
                        }
                    }
                }
                break;
            case REQUEST_PULL_BLACK:
                ResponsePullBlack responsePullBlack = gson.fromJson(record.response, ResponsePullBlack.class);
                if (responsePullBlack != null) {
                    if (responsePullBlack.getRespCode() == 0) {
                        state = LoadingState.loadingSuccess;
                        if (responsePullBlack.getRespData() != null) {
                            // A block type of 0 shows the txt_black label and any other value
                            // shows txt_remove_black, the same rule the IntStringPair handler
                            // uses.
                            userInfo.setPullBlackType(responsePullBlack.getRespData().getPullBlackType());
                            if (responsePullBlack.getRespData().getPullBlackType() == 0) {
                                tvBlack.setText(R.string.txt_black);
                            } else {
                                tvBlack.setText(R.string.txt_remove_black);
                            }
                        }
                    } else {
                        state = LoadingState.loadingFailed;
                        if (responsePullBlack.getRespCode() != 3) {
                            showToast(responsePullBlack.getRespDesc());
                        }
                    }
                }
                break;
            // On success, if the current tab is index 1, the fragment at index 1 is cast to
            // DynamicFragment, so that slot of the adapter has to hold one.
            case 1107:
                ResponseEmpty responseEmpty = gson.fromJson(record.response, ResponseEmpty.class);
                if (responseEmpty.getRespCode() == 0) {
                    if (tabAdapter != null && tabAdapter.getCount() > 0 && tabLayout.getCurrentTab() == 1) {
                        DynamicFragment fragment = (DynamicFragment) tabAdapter.fragments.get(1);
                        fragment.onOutForwardAdded();
                    }
                    state = LoadingState.loadingSuccess;
                } else {
                    if (responseEmpty.getRespCode() != 3) {
                        showToast(responseEmpty.getRespDesc());
                    }
                    state = LoadingState.loadingFailed;
                }
                break;
        }
    }

    /**
     * Applies a follow change only when the event's text equals the shown user's id; its number
     * becomes the new attention type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntStringHolder event) {
        if (userInfo != null && userInfo.getUserId().equals(event.getText())) {
            userInfo.setAttentionType(event.getNumber());
            attentionType = event.getNumber();
            refreshFollowIcon();
        }
    }

    /**
     * Applies a block change only for the shown user: the number is stored as the block type, and
     * the label is 0 → txt_black, otherwise txt_remove_black.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntStringPair event) {
        if (userInfo != null && userInfo.getUserId().equals(event.getText())) {
            userInfo.setPullBlackType(event.getNumber());
            if (event.getNumber() == 0) {
                tvBlack.setText(R.string.txt_black);
            } else {
                tvBlack.setText(R.string.txt_remove_black);
            }
        }
    }

    /**
     * The event's value is handed to the share tip dialog, and the handler is passed along with
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringValue event) {
        if (resumed) {
            DialogUtil.showShareTipDialog(context, event.getValue(), handler);
        }
    }

    /**
     * Forwards the flag to the DynamicFragment at page 1, but only while page 1 is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanState event) {
        if (tabAdapter != null && tabAdapter.getCount() > 0 && viewPager.getCurrentItem() == 1) {
            DynamicFragment fragment = (DynamicFragment) tabAdapter.fragments.get(1);
            fragment.setMobileMode(event.getState());
        }
    }

    @OnClick({R.id.btn_back, R.id.iv_more, R.id.tv_attention, R.id.tv_fans, R.id.tv_black, R.id.iv_follow, R.id.iv_close, R.id.iv_close_draw})
    public void onClick(View view) {
        // Every click goes through ClickUtils.isClickAllowed first. When it returns false, the click is
        // ignored completely.
        if (ClickUtils.isClickAllowed()) {
            // Back arrow and close icon both go through closePage. The more icon opens the drawer
            // from the END edge. Following and fans open FansActivity with 0 and 1 for the same
            // actionId.
            switch (view.getId()) {
                case R.id.btn_back:
                case R.id.iv_close:
                    closePage();
                    break;
                case R.id.iv_more:
                    dlMain.openDrawer(GravityCompat.END);
                    break;
                case R.id.tv_attention:
                    startActivity(FansActivity.createIntent(context, 0, actionId));
                    break;
                case R.id.tv_fans:
                    startActivity(FansActivity.createIntent(context, 1, actionId));
                    break;
                case R.id.tv_black:
                    // Blocking needs login, network and no request already in flight. It sends 2
                    // when the current block type is nonzero and 1 when it is 0: type 0 sends 1,
                    // type 1 sends 2.
                    if (UserInfoPrefs.isLoggedIn(context)) {// 登录状态下可访问
                        if (NetworkUtils2.isNetworkAvailable(context)) {
                            if (state != LoadingState.loading) {
                                ApiManager.getInstance(context).pullBlackStatus(handler, UserInfoPrefs.getToken(context),
                                        userInfo.getUserId(), userInfo.getPullBlackType() != 0 ? 2 : 1, REQUEST_PULL_BLACK);
                                state = LoadingState.loading;
                            }
                        } else {
                            showToast(getResources().getString(R.string.warning_network_none));
                        }
                    } else {
                        goToLogin();
                    }
                    break;
                case R.id.iv_follow:
                    if (UserInfoPrefs.isLoggedIn(context)) {// 登录状态下可访问
                        requestFollow();
                    } else {
                        goToLogin();
                    }
                    break;
                case R.id.iv_close_draw:
                    dlMain.closeDrawers();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends two calls: a behavior log and the follow toggle. Only the toggle carries
     * REQUEST_FOLLOW, so its reply is the one that handleResponse processes. An attention type of
     * 0 logs typeCode12 and sends 1; any other type logs typeCode13 and sends 2, so a mutual
     * follow (2) sends 2. The request is skipped while userInfo is null or another request is
     * loading.
     */
    public void requestFollow() {
        if (NetworkUtils2.isNetworkAvailable(context)) {
            if (userInfo != null && state != LoadingState.loading) {
                ApiManager.getInstance(context).logBehavior(handler,
                        BehaviorRequests.createItemRequest(context,
                                userInfo.getAttentionType() == 0 ? BehaviorRequests.typeCode12 :
                                        BehaviorRequests.typeCode13, actionId, callback));
                ApiManager.getInstance(context).followUser(handler, UserInfoPrefs.getToken(context), actionId,
                        userInfo.getAttentionType() == 0 ? 1 : 2, REQUEST_FOLLOW);
                state = LoadingState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    /**
     * Both initData and the retry click come through here. While a request is already loading it
     * does nothing, so taps cannot start a second one.
     */
    private void requestUserInfo() {
        if (state != LoadingState.loading) {
            ApiManager.getInstance(context).getTopUser(handler, actionId, UserInfoPrefs.getToken(context), REQUEST_USER_INFO);
            state = LoadingState.loading;
        }
    }

    /**
     * A null response changes nothing. callback is stored even when no user is present, and the
     * pager is created on the first response either way. Images load only for non-empty URLs, so
     * the layout's defaults stay otherwise.
     */
    private void bindUserInfo(TopUserResp topUserResp) {
        if (topUserResp != null) {
            callback = topUserResp.getCallback();
            if (topUserResp.getUser() != null) {
                userInfo = topUserResp.getUser();
                if (StringUtils.isNotEmpty(userInfo.getHeadPicture())) {
                    ImageLoader.getInstance().loadImage(context, userInfo.getHeadPicture(), imgHeader, R.mipmap.icon_head_pic);
                }
                if (StringUtils.isNotEmpty(userInfo.getBackgroundImage())) {
                    ImageLoader.getInstance().loadImage(context, userInfo.getBackgroundImage(), ivBack, R.mipmap.default_homepage);
                }

                nickName = userInfo.getNickName();
                headPicture = userInfo.getHeadPicture();
                tvName.setText(nickName);
                // Block type 2 hides the more icon, so the drawer holding the block toggle cannot
                // be opened. Types 0 and 1 set its label, and any other value leaves the label as
                // it was.
                if (userInfo.getPullBlackType() == 2) {
                    ivMore.setVisibility(View.GONE);
                } else {
                    ivMore.setVisibility(View.VISIBLE);
                    if (userInfo.getPullBlackType() == 0) {
                        tvBlack.setText(R.string.txt_black);
                    } else if (userInfo.getPullBlackType() == 1) {
                        tvBlack.setText(R.string.txt_remove_black);
                    }
                }
                // The age badge depends on age and sex. Missing sex hides it in both branches. Sex
                // 0 or 1 shows the matching icon, with the formatted age if an age exists and
                // empty text if not. Any other sex hides the badge when there is no age; with an
                // age it shows the text alone and clears the icon.
                if (userInfo.getAge() == null) {// 年龄为空
                    if (userInfo.getSex() == null) {// 性别为空
                        tvAge.setVisibility(View.GONE);
                    } else {
                        Drawable drawable;
                        switch (userInfo.getSex()) {
                            case 0:    // 性别。0：男，1：女
                                drawable = ContextCompat.getDrawable(context, R.mipmap.icon_man);
                                tvAge.setVisibility(View.VISIBLE);
                                tvAge.setText("");
                                tvAge.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); //设置左图标
                                // setCompoundDrawablePadding takes pixels, so the 12 does not
                                // scale with screen density.
                                tvAge.setCompoundDrawablePadding(12);
                                break;
                            case 1:
                                drawable = ContextCompat.getDrawable(context, R.mipmap.icon_female);
                                tvAge.setVisibility(View.VISIBLE);
                                tvAge.setText("");
                                tvAge.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); //设置左图标
                                tvAge.setCompoundDrawablePadding(12);
                                break;
                            case 2:
                            default:
                                tvAge.setVisibility(View.GONE);
                                break;
                        }
                    }
                } else {// 年龄不为空
                    if (userInfo.getSex() == null) {// 性别为空
                        tvAge.setVisibility(View.GONE);
                    } else {
                        tvAge.setVisibility(View.VISIBLE);
                        Drawable drawable;
                        switch (userInfo.getSex()) {
                            case 0:    // 性别。0：男，1：女
                                drawable = ContextCompat.getDrawable(context, R.mipmap.icon_man);
                                tvAge.setText(String.format(getString(R.string.txt_age), userInfo.getAge()));
                                tvAge.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); //设置左图标
                                tvAge.setCompoundDrawablePadding(12);
                                break;
                            case 1:
                                drawable = ContextCompat.getDrawable(context, R.mipmap.icon_female);
                                tvAge.setText(String.format(getString(R.string.txt_age), userInfo.getAge()));
                                tvAge.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null); //设置左图标
                                tvAge.setCompoundDrawablePadding(12);
                                break;
                            case 2:
                            default:
                                tvAge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                tvAge.setText(String.format(getString(R.string.txt_age), userInfo.getAge()));
                                break;
                        }
                    }
                }

                // The location line is hidden when the position is empty or equals the literal
                // "不显示"; any other value is shown as it is.
                if (StringUtils.isEmpty(userInfo.getPosition())) {
                    tvLocation.setVisibility(View.GONE);
                } else {
                    String position = userInfo.getPosition();
                    if ("不显示".equals(position)) {
                        tvLocation.setVisibility(View.GONE);
                    } else {
                        tvLocation.setVisibility(View.VISIBLE);
                        tvLocation.setText(position);
                    }
                }

                if (StringUtils.isEmpty(userInfo.getSignature())) {
                    tvDesc.setText(R.string.txt_default_signature);
                } else {
                    tvDesc.setText(String.format(getString(R.string.txt_signature), userInfo.getSignature()));
                }
                // The like, following and fans counts are each put through a format string
                // resource.
                tvZan.setText(String.format(getString(R.string.txt_zan), userInfo.getSupportNumber()));
                tvAttention.setText(String.format(getString(R.string.txt_attention), userInfo.getAttentionNumber()));
                tvFans.setText(String.format(getString(R.string.txt_fans), userInfo.getFen()));
                // attentionType is copied before refreshFollowIcon runs, because the icon reads
                // the copy and not userInfo.
                attentionType = userInfo.getAttentionType();
                refreshFollowIcon();
            }

            // A later successful profile load reuses the existing adapter and only updates the tab
            // titles below.
            if (tabAdapter == null) {
                initViewPager();
            }

            // A null list keeps the current tabs. Otherwise the server list replaces them, and the
            // rebuilt titles are pushed to the tab bar.
            if (topUserResp.getList() != null) {
                tabInfos.clear();
                tabInfos.addAll(topUserResp.getList());
                refreshTabTitles();
                tabLayout.setTitle(tabTitles);
            }
        }
    }

    /**
     * Types 0, 1 and 2 show the add, followed and mutual icons, and 3 hides the button. Any other
     * value falls back to the add icon like 0. collapsed picks the toolbar variant over the header
     * variant.
     */
    private void refreshFollowIcon() {
        switch (attentionType) {// 0、未关注  1、已关注  2、互相关注  3、不显示关注按钮
            case 0:
                ivFollow.setVisibility(View.VISIBLE);
                ivFollow.setImageResource(collapsed ? R.mipmap.icon_header_add_follow : R.mipmap.icon_homepage_add_follow);
                break;
            case 1:
                ivFollow.setVisibility(View.VISIBLE);
                ivFollow.setImageResource(collapsed ? R.mipmap.icon_header_followed : R.mipmap.icon_homepage_followed);
                break;
            case 2:
                ivFollow.setVisibility(View.VISIBLE);
                ivFollow.setImageResource(collapsed ? R.mipmap.icon_header_each_follow : R.mipmap.icon_homepage_each_follow);
                break;
            case 3:
                ivFollow.setVisibility(View.GONE);
                break;
            default:
                ivFollow.setVisibility(View.VISIBLE);
                ivFollow.setImageResource(collapsed ? R.mipmap.icon_header_add_follow : R.mipmap.icon_homepage_add_follow);
                break;
        }
    }

    /**
     * Builds one title for each entry of tabInfos, in the same order: a label, two spaces, then
     * the count. Type 1 with number "12" gives "动态  12", and unknown types reuse the type 0 label.
     */
    private void refreshTabTitles() {
        // 0、作品  1、动态  2、喜欢
        tabTitles.clear();
        for (HomePageTabInfoBean pageTabInfoBean : tabInfos) {
            String title;
            switch (pageTabInfoBean.getType()) {
                case 0:
                    title = "作品  " + pageTabInfoBean.getNumber();
                    break;
                case 1:
                    title = "动态  " + pageTabInfoBean.getNumber();
                    break;
                case 2:
                    title = "喜欢  " + pageTabInfoBean.getNumber();
                    break;
                default:
                    title = "作品  " + pageTabInfoBean.getNumber();
                    break;
            }
            tabTitles.add(title);
        }
    }

    private void closePage() {
        // overridePendingTransition runs right after finish so the closing page slides out to the
        // right while the previous one fades in.
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    /**
     * An open drawer takes the first back press, and only the next one leaves the page.
     */
    @Override
    public void onBackPressed() {
        if (dlMain.isDrawerOpen(GravityCompat.END)) {
            dlMain.closeDrawers();
        } else {
            closePage();
        }
    }

    /**
     * The extra key has to match the one initViews reads, or actionId stays null.
     */
    public static Intent newIntent(Context context, String userActionId) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("userActionId", userActionId);
        return intent;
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
        // This unregisters the same object that initViews registered, so the EventBus no longer
        // delivers to a destroyed activity.
        EventBus.getDefault().unregister(context);
    }

    /**
     * The close icon lets the user leave the page while the failed state is shown, both here and
     * after a network error below.
     */
    @Override
    public void onRequestFailed(Message msg) {
        super.onRequestFailed(msg);
        ivClose.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkError(Message msg) {
        super.onNetworkError(msg);
        ivClose.setVisibility(View.VISIBLE);
    }

    /**
     * An empty grant array, as when the request is interrupted, does nothing. Only
     * NetworkUtils3.REQUEST_SAVE_VIDEO is acted on. If every permission is granted, the download
     * starts with the URL and id saved in preferences, defaulting to ""; if any is denied, a
     * permission dialog is shown instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {// 权限有请求回调
            List<String> deniedPermissions = new ArrayList<>();// 没有被允许的权限
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {// 全部被允许
                if (requestCode == NetworkUtils3.REQUEST_SAVE_VIDEO) {
                    DownloadAndSaveTask savePictureTask = new DownloadAndSaveTask(context,
                            PreferenceUtil.get(context, "saveVideoUrl", ""),
                            PreferenceUtil.get(context, "saveVideoId", ""));
                    savePictureTask.execute();
                }
            } else {// 存在被拒绝的权限
                // 没有存储权限
                if (requestCode == NetworkUtils3.REQUEST_SAVE_VIDEO) {
                    DialogUtil.showPermissionDialog(context, getString(R.string.txt_forbid_write));
                }
            }
        }
    }
}
