/*
 * Drives the signed-in user's own profile screen. It shows a collapsing header with avatar,
 * background, an age/sex badge, location, signature and counters, a side drawer, and a ViewPager
 * of tabs whose titles carry per-tab counts. Profile data comes from a user-info request;
 * onResponse hands the reply to bindUserInfo, which fills the views and builds the tab adapter
 * when none exists. Changing the avatar or background runs a chain: album or camera, then the
 * cropping screen, then an upload-auth request, a VOD file upload, and finally a profile-edit
 * request whose success loads the new image. All three requests share loadState as one in-flight
 * guard, so while one reply is pending the others are skipped.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.HomePageTabInfoBean;
import com.brataren.wavespotandroid.bean.HomePageUserInfoBean;
import com.brataren.wavespotandroid.bean.TopUserResp;
import com.brataren.wavespotandroid.client.listener.AppBarStateListener;
import com.brataren.wavespotandroid.client.activity.CameraActivity;
import com.brataren.wavespotandroid.client.activity.EditProfileActivity;
import com.brataren.wavespotandroid.client.activity.FansActivity;
import com.brataren.wavespotandroid.client.activity.HomeActivity;
import com.brataren.wavespotandroid.client.activity.PhotoCutOutActivity;
import com.brataren.wavespotandroid.client.activity.SettingActivity;
import com.brataren.wavespotandroid.client.adapter.MineTabAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.request.RequestEditProfile;
import com.brataren.wavespotandroid.model.http.respData.RespImageAuth;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseHomePageUserInfo;
import com.brataren.wavespotandroid.model.http.response.ResponseImageAuth;
import com.brataren.wavespotandroid.util.FileUtils;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.PhotoPicker;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.PicturePopup;
import com.brataren.wavespotandroid.view.tabbar.SlidingTabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseFragment {

    /**
     * Request codes passed to ApiManager calls and read back as response.type in onResponse to
     * pick the matching parser.
     */
    private final static int REQUEST_USER_INFO = 1001;
    private final static int REQUEST_IMAGE_AUTH = 1004;
    private final static int REQUEST_EDIT_PROFILE = 1006;

    @BindView(R.id.dl_main)
    DrawerLayout dlMain;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.img_header)
    RoundedImageView imgHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.iv_draw)
    ImageView ivDraw;
    @BindView(R.id.tv_header_name)
    TextView tvHeaderName;
    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    public
    @BindView(R.id.tv_attention_num)
    TextView tvAttentionNum;
    /**
     * Public, unlike the other bound views; onDrawerOpened fills this badge and tvAttentionNum
     * from UserInfoPrefs.
     */
    public @BindView(R.id.tv_notice_num)TextView tvNoticeNum;

    Unbinder unbinder;

    /**
     * Path of the image moving through the pick, crop and upload chain; each step overwrites it,
     * and a successful upload deletes that file.
     */
    private String imagePath;
    private String nickName;
    private VODUploadClient vodUploadClient;
    /**
     * Together with nickName, handed to the tab adapter when setupViewPager builds it; both stay
     * null until the first user-info reply is bound.
     */
    private String headPicture;
    /**
     * True when the avatar was tapped and false for the background. It decides which field the
     * edit request sets and which view receives the new image.
     */
    private boolean isHeaderPicture;
    /**
     * Reply of the image-auth request: its auth and address feed the VOD upload, and its image URL
     * is what the profile edit saves.
     */
    private RespImageAuth uploadAuth;
    private PicturePopup avatarPopup;
    private MineTabAdapter tabAdapter;


    /**
     * Set together with isHeaderPicture, but read only as the "isHeaderPic" extra sent to the crop
     * screen.
     */
    private boolean isHeaderPic;

    /**
     * Starts as three zero-count placeholders and is replaced by the server's list in
     * bindUserInfo; tabTitles is rebuilt from it in the same order.
     */
    private List<HomePageTabInfoBean> tabInfos = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Set in initData, while viewReady is set in initView; onHiddenChanged builds the pager only
     * once both are true.
     */
    private boolean listenersReady = false;
    private boolean viewReady = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The binding ties the annotated fields to this view; onDestroyView releases it through
        // unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
        viewReady = true;
        // A transparent scrim lets the drawer open without darkening the profile behind it.
        dlMain.setScrimColor(Color.TRANSPARENT);
        // Placeholder titles exist before any reply, so the tab strip has something to show on
        // first display.
        initTabData();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * 初始化首页tab数据
     */
    private void initTabData() {
        // Clearing first keeps the list at exactly three entries when this runs again.
        tabInfos.clear();
        HomePageTabInfoBean works = new HomePageTabInfoBean();
        works.setType(0);
        works.setNumber("0");
        tabInfos.add(works);

        HomePageTabInfoBean dynamic = new HomePageTabInfoBean();
        dynamic.setType(1);
        dynamic.setNumber("0");
        tabInfos.add(dynamic);

        HomePageTabInfoBean like = new HomePageTabInfoBean();
        like.setType(2);
        like.setNumber("0");
        tabInfos.add(like);

        updateTabTitles();
    }

    /**
     * 更新tab标题
     */
    private void updateTabTitles() {
        tabTitles.clear();
        for (HomePageTabInfoBean tabInfo : tabInfos) {
            String title;
            // The type picks the label and the count follows after two spaces, e.g. type 1 with
            // number "5" gives "动态  5". Any other type, such as 3, falls back to the works label.
            switch (tabInfo.getType()) {
                case 0:
                    title = "作品  " + tabInfo.getNumber();
                    break;
                case 1:
                    title = "动态  " + tabInfo.getNumber();
                    break;
                case 2:
                    title = "喜欢  " + tabInfo.getNumber();
                    break;
                default:
                    title = "作品  " + tabInfo.getNumber();
                    break;
            }
            tabTitles.add(title);
        }
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        // Built from the current user id, titles, nickName and headPicture; before the first
        // user-info reply the last two are still null.
        tabAdapter = new MineTabAdapter(getChildFragmentManager(),
                UserInfoPrefs.getUserId(activity), tabTitles, nickName, headPicture);
        viewPager.setAdapter(tabAdapter);
        // With the three default tabs, a limit of 3 keeps every page alive, so switching tabs does
        // not recreate the tab fragments.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initListener() {
        // Created once here and reused by every uploadAvatar call, so an upload can only start
        // after initListener has run.
        vodUploadClient = new VODUploadClientImpl(activity);
    }

    @Override
    protected void initData() {
        listenersReady = true;
        // The retry tap on the loading layout reloads only when a network is available; otherwise
        // it shows the no-network toast and stays in its current state.
        loadingLayout.setStateClickListener(v -> {
            if (NetworkUtils2.isNetworkAvailable(activity)) {
                loadingLayout.showLoading();
                requestUserInfo();
            } else {
                showToast(getResources().getString(R.string.warning_network_none));
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int
                    verticalOffset) {
                // Expanded shows the full header with default icons and no toolbar name; collapsed
                // hides the header, puts the nickname in the toolbar and switches to the header
                // icon variants; in between, the header sits at 0.8 alpha.
                switch (state) {
                    case EXPANDED:
                        layoutHeader.setAlpha(1.0f);
                        tvHeaderName.setText("");
                        ivDraw.setImageResource(R.mipmap.icon_draw);
                        ivRefresh.setImageResource(R.mipmap.icon_refresh);
                        break;
                    case COLLAPSED:
                        layoutHeader.setAlpha(0.0f);
                        tvHeaderName.setText(nickName);
                        ivDraw.setImageResource(R.mipmap.icon_header_draw);
                        ivRefresh.setImageResource(R.mipmap.icon_header_refresh);
                        break;
                    case IDLE:
                        layoutHeader.setAlpha(0.8f);
                        break;
                }
            }
        });
        dlMain.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            // Opening the drawer swaps HomeActivity's bottom bar and publish button for this
            // fragment's own bottom layout; closing it swaps them back.
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                ((HomeActivity) activity).layoutBottom.setVisibility(View.GONE);
                ((HomeActivity) activity).rlPublish.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
                // Each badge is set only when its stored count is non-empty; an empty value leaves
                // the badge as it was.
                if (StringUtils.isNotEmpty(UserInfoPrefs.getAttentionNum(activity))){
                    tvAttentionNum.setVisibility(View.VISIBLE);
                    tvAttentionNum.setText(UserInfoPrefs.getAttentionNum(activity));
                }
                if (StringUtils.isNotEmpty(UserInfoPrefs.getNoticeNum(activity))){
                    tvNoticeNum.setVisibility(View.VISIBLE);
                    tvNoticeNum.setText(UserInfoPrefs.getNoticeNum(activity));
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                ((HomeActivity) activity).layoutBottom.setVisibility(View.VISIBLE);
                ((HomeActivity) activity).rlPublish.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        //hidden是在fragment切换时执行的，当fragment第一次显示时不会执行onHiddenChanged方法
        if (!viewReady || !listenersReady || hidden) {
            // Pauses the shared video player whenever the fragment is hidden, or whenever it is
            // shown before both setup steps have run.
            com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
        } else {
            // First showing after views and listeners exist: build the pager, push the titles and
            // fetch user info if logged in.
            setupViewPager();
            tabLayout.setTitle(tabTitles);
            if (UserInfoPrefs.isLoggedIn(activity))
            requestUserInfo();
            // Clearing viewReady sends later showings to the pause branch, so this setup runs once
            // per created view; initView sets the flag again when the view is recreated.
            viewReady = false;
        }
    }

    @Override
    public void onResponse(Message msg) {
        // super runs first; the switch below then reads response.type and response.response.
        super.onResponse(msg);
        switch (response.type) {
            case REQUEST_USER_INFO:
                ResponseHomePageUserInfo initResp = gson.fromJson(response.response,
                        ResponseHomePageUserInfo
                                .class);
                // Code 0 binds the data. Code 10 is handled as an ended session: HomeActivity's
                // bottom bar and publish button are shown again, all stored user data is wiped and
                // "logoutSuccess" is posted on the EventBus.
                if (initResp.getRespCode() == 0) {
                    bindUserInfo(initResp.getRespData());
                    loadState = LoadState.loadingSuccess;
                } else if (initResp.getRespCode() == 10) {
                    loadState = LoadState.loadingFailed;
                    ((HomeActivity) activity).layoutBottom.setVisibility(View.VISIBLE);
                    ((HomeActivity) activity).rlPublish.setVisibility(View.VISIBLE);
                    UserInfoPrefs.resetAll(activity);
                    EventBus.getDefault().post("logoutSuccess");
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_IMAGE_AUTH:
                ResponseImageAuth imageAuth = gson.fromJson
                        (response.response, ResponseImageAuth.class);
                // On success the auth is stored and the upload starts at once from this reply.
                if (imageAuth.getRespCode() != 0) {
                    loadState = LoadState.loadingFailed;
                } else {
                    loadState = LoadState.loadingSuccess;
                    uploadAuth = imageAuth.getRespData();
                    uploadAvatar();
                }
                break;
            case REQUEST_EDIT_PROFILE:
                final ResponseEmpty empty = gson.fromJson(response.response, ResponseEmpty.class);
                if (empty.getRespCode() != 0) {
                    // Code 3 fails without a toast; any other nonzero code shows the server's
                    // description.
                    if (empty.getRespCode() != 3){
                        showToast(empty.getRespDesc());
                    }
                    loadState = LoadState.loadingFailed;
                } else {
                    // isHeaderPicture is read when the posted run executes, choosing between the
                    // avatar and the background view.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isHeaderPicture) {
                                // Only the avatar URL is saved to preferences; a new background is
                                // only displayed.
                                UserInfoPrefs.setHeadPic(activity, uploadAuth.getImageURL());
                                ImageLoader.getInstance().loadImage((Context) activity, uploadAuth.getImageURL(),
                                        (ImageView) imgHeader, R.mipmap.icon_head_pic);
                            } else {
                                ImageLoader.getInstance().loadImage(activity, uploadAuth.getImageURL(), ivBack,
                                        R.mipmap.default_homepage);
                            }
                        }
                    });
                    loadState = LoadState.loadingSuccess;
                }
                break;

        }
    }

    /**
     * 调用获取用户信息接口
     */
    private void requestUserInfo() {
        // Dropping the adapter makes bindUserInfo build a new one carrying the fresh nickname and
        // head picture. Until that response arrives, onOutForwardAdded and setDynamicHidden
        // do nothing. The adapter is cleared even when the request below is skipped.
        tabAdapter = null;
        // The adapter is dropped above whether or not the request is sent; the request itself goes
        // out only when nothing else is loading.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(activity).getTopUser(handler, UserInfoPrefs.getUserId(activity),
                    UserInfoPrefs.getToken(activity), REQUEST_USER_INFO);
            loadState = LoadState.loading;
        }
    }

    /**
     * 当前显示动态页时，转发给DynamicFragment
     */
    public void onOutForwardAdded() {
        // Acts only when an adapter with pages exists and page 1 is showing. The cast expects page
        // 1 to hold a DynamicFragment and would throw ClassCastException otherwise.
        if (tabAdapter != null && tabAdapter.getCount() > 0 && viewPager.getCurrentItem() == 1) {
            ((DynamicFragment)tabAdapter.fragments.get(1)).onOutForwardAdded();
        }
    }

    /**
     * 当前显示动态页时，转发给DynamicFragment
     */
    public void setDynamicHidden(boolean isHide) {
        // Same position-1 rule as onOutForwardAdded.
        if (tabAdapter != null && tabAdapter.getCount() > 0 && viewPager.getCurrentItem() == 1) {
            ((DynamicFragment)tabAdapter.fragments.get(1)).setMobileMode(isHide);
        }
    }

    /**
     * 将number个性签名等基本信息绑定到UI
     */
    private void bindUserInfo(TopUserResp topUserResp) {
        // Saves the user to preferences, fills every header view, builds the pager if
        // requestUserInfo dropped the adapter, then replaces the tab counts.
        HomePageUserInfoBean userInfo = topUserResp.getUser();
        UserInfoPrefs.saveHomePageUserInfo(activity, userInfo);
        // An empty avatar URL leaves the current avatar untouched, while an empty background falls
        // back to the default image.
        if (StringUtils.isNotEmpty(userInfo.getHeadPicture())) {
            ImageLoader.getInstance().loadImage((Context) activity, userInfo.getHeadPicture(), (ImageView) imgHeader,
                    R.mipmap.icon_head_pic);
        }
        if (StringUtils.isNotEmpty(userInfo.getBackgroundImage())) {
            ImageLoader.getInstance().loadImage(activity, userInfo.getBackgroundImage(), ivBack,
                    R.mipmap.default_homepage);
        } else {
            ivBack.setImageResource(R.mipmap.default_homepage);
        }

        // Stored before setupViewPager runs below, so a new adapter and the collapsed toolbar
        // title both get the fresh values.
        nickName = userInfo.getNickName();
        headPicture = userInfo.getHeadPicture();
        tvName.setText(nickName);
        // Badge matrix: no sex hides it. Without an age, sex 0 or 1 shows only the matching icon.
        // With an age, e.g. sex 1 and age 20, it shows the female icon plus the formatted age.
        // Other sex values hide the badge without an age and show bare age text with one.
        if (userInfo.getAge() == null) {
            if (userInfo.getSex() == null) {
                tvAge.setVisibility(View.GONE);
            } else {
                switch (userInfo.getSex()) {
                    case 0:

                        Drawable male = ContextCompat.getDrawable(activity, R.mipmap.icon_man);
                        tvAge.setVisibility(View.VISIBLE);
                        tvAge.setText("");
                        tvAge.setCompoundDrawablesWithIntrinsicBounds(male, null, null, null);
                        // 12 px gap between the sex icon and any age text.
                        tvAge.setCompoundDrawablePadding(12);
                        break;
                    case 1:

                        Drawable femal = ContextCompat.getDrawable(activity, R.mipmap.icon_female);
                        tvAge.setVisibility(View.VISIBLE);
                        tvAge.setText("");
                        tvAge.setCompoundDrawablesWithIntrinsicBounds(femal, null, null, null);
                        tvAge.setCompoundDrawablePadding(12);
                        break;
                    default:
                        tvAge.setVisibility(View.GONE);
                        break;
                }
            }
        } else {
            if (userInfo.getSex() == null) {
                tvAge.setVisibility(View.GONE);
            } else {
                tvAge.setVisibility(View.VISIBLE);

                Drawable drawable;
                switch (userInfo.getSex()) {
                    case 0:
                        drawable = ContextCompat.getDrawable(activity, R.mipmap.icon_man);
                        tvAge.setText(String.format(getString(R.string.txt_age), userInfo.getAge()));
                        tvAge.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        tvAge.setCompoundDrawablePadding(12);
                        break;
                    case 1:
                        drawable = ContextCompat.getDrawable(activity, R.mipmap.icon_female);
                        tvAge.setText(String.format(getString(R.string.txt_age), userInfo.getAge()));
                        tvAge.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        tvAge.setCompoundDrawablePadding(12);
                        break;
                    // Unknown sex with a known age: the icon is cleared so a leftover icon from an
                    // earlier bind does not remain.
                    default:
                        tvAge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        tvAge.setText(String.format(getString(R.string.txt_age), userInfo.getAge()));
                        break;
                }
            }
        }
        // Location is hidden when empty or when it equals the literal "不显示"; any other value is
        // shown as is.
        if (StringUtils.isEmpty(userInfo.getPosition())) {
            tvLocation.setVisibility(View.GONE);
        } else {
            if ("不显示".equals(userInfo.getPosition())) {
                tvLocation.setVisibility(View.GONE);
            } else {
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(userInfo.getPosition());
            }
        }
        // An empty signature falls back to the default text; otherwise it is formatted into the
        // signature template.
        if (StringUtils.isEmpty(userInfo.getSignature())) {
            tvDesc.setText(R.string.txt_default_signature);
        } else {
            tvDesc.setText(String.format(getString(R.string.txt_signature), userInfo.getSignature
                    ()));
        }
        tvZan.setText(String.format(getString(R.string.txt_zan), userInfo.getSupportNumber()));
        tvAttention.setText(String.format(getString(R.string.txt_attention), userInfo
                .getAttentionNumber()));
        tvFans.setText(String.format(getString(R.string.txt_fans), userInfo.getFen()));

        // Reuses an existing adapter and builds one only when requestUserInfo has cleared it.
        if (tabAdapter == null) {
            setupViewPager();
        }
        // The server's list replaces the placeholders wholesale, so the number and order of tabs
        // follow the reply; titles are recomputed and then pushed to the tab strip.
        tabInfos.clear();
        tabInfos.addAll(topUserResp.getList());
        updateTabTitles();
        tabLayout.setTitle(tabTitles);
    }

    /**
     * 上传选中的图片（头像或背景）
     */
    private void uploadAvatar() {
        // Callbacks from the VOD client; success and failure both post their work to handler
        // instead of touching views directly.
        VODUploadCallback vodUploadCallback = new VODUploadCallback() {

            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The local image is deleted first, then an edit request carries the new
                        // URL. The URL comes from uploadAuth, not from the upload result.
                        FileUtils.deleteFile(new File(imagePath));
                        RequestEditProfile body = new RequestEditProfile();
                        body.setToken(UserInfoPrefs.getToken(activity));
                        if (isHeaderPicture) {
                            body.setHeadPicture(uploadAuth.getImageURL());
                        } else {
                            body.setHomePicture(uploadAuth.getImageURL());
                        }
                        // Like every other request here, the edit is skipped if another request is
                        // still loading.
                        if (loadState != LoadState.loading) {
                            ApiManager.getInstance(activity).updateProfile(handler, body,
                                    REQUEST_EDIT_PROFILE);
                            loadState = LoadState.loading;
                        }
                    }
                });

            }

            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The failure toast appears only while the activity is alive and not
                        // finishing.
                        if (activity != null && !activity.isFinishing()) {
                            showToast("上传失败");
                        }
                    }
                });
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize,
                                         long totalSize) {
            }

            @Override
            public void onUploadTokenExpired() {
            }

            @Override
            public void onUploadRetry(String code, String message) {
            }

            @Override
            public void onUploadRetryResume() {
            }

            // Auth and address from the image-auth reply are applied to the file as its upload
            // starts.
            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                vodUploadClient.setUploadAuthAndAddress(uploadFileInfo, uploadAuth
                        .getUploadAuth(), uploadAuth.getUploadAddress());
            }
        };

        /*
         * step 1:初始化。
		 */
        vodUploadClient.init(vodUploadCallback);
		/*
		 * step 1:设置分片大小（单位：Byte）
		 */
        long partSize = 1048576L;
        // 1048576 bytes is 1024 × 1024, one MiB per part, so a 3 MiB image is sent in three parts.
        // Steps run in order: init with the callback, set the part size, add the file, start.
        vodUploadClient.setPartSize(partSize);
		/*
		 * step 2:添加上传文件。
		 */
        vodUploadClient.addFile(imagePath, new VodInfo());
		/*
		 * step 3:开始上传。
		 */
        vodUploadClient.start();

    }

    @Override
    public void onNetworkError(Message msg) {
        // Resetting loadState on network errors and failed loads keeps the shared guard from
        // blocking every later request.
        loadState = LoadState.loadingFailed;
    }

    @Override
    public void onLoadFailed(Message msg) {
        loadState = LoadState.loadingFailed;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings created in createView.
        unbinder.unbind();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Pauses any playing video when the fragment stops being visible.
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // Public entry point to reload the profile, subject to the same loading guard.
        requestUserInfo();
    }

    @OnClick({R.id.tv_edit_profile, R.id.iv_draw, R.id.iv_close_draw, R.id.tv_setting,
            R.id.iv_refresh, R.id.tv_attention, R.id.tv_fans, R.id.iv_back, R.id.img_header,})
    public void onClick(View view) {
        // Without a network every listed click is ignored silently.
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            return;
        }
        // ClickUtils.isClickAllowed gates handling; when it returns false the click does nothing.
        if (ClickUtils.isClickAllowed()) {
            switch (view.getId()) {
                // Profile editing, refresh and the follow and fan lists require a login and
                // otherwise go to goToLogin; drawer and settings actions do not.
                case R.id.tv_edit_profile:
                    if (UserInfoPrefs.isLoggedIn(activity)){
                        Intent intent = new Intent(activity, EditProfileActivity.class);
                        startActivity(intent);
                        dlMain.closeDrawers();
                    } else
                        goToLogin();
                    break;
                case R.id.iv_draw:
                    dlMain.openDrawer(Gravity.START);
                    break;
                case R.id.iv_close_draw:
                    dlMain.closeDrawers();
                    break;
                case R.id.tv_setting:
                    dlMain.closeDrawers();
                    Intent intent = new Intent(activity, SettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.iv_refresh:
                    if (UserInfoPrefs.isLoggedIn(activity))
                        requestUserInfo();
                    else
                        goToLogin();
                    break;
                case R.id.tv_attention:
                    if (UserInfoPrefs.isLoggedIn(activity)){
                        Intent fansIntent = FansActivity.createIntent(activity, 0,
                                UserInfoPrefs.getUserId(activity));
                        startActivity(fansIntent);
                    } else
                        goToLogin();
                    break;
                case R.id.tv_fans:
                    if (UserInfoPrefs.isLoggedIn(activity)){
                        Intent intent1 = FansActivity.createIntent(activity, 1,
                                UserInfoPrefs.getUserId(activity));
                        startActivity(intent1);
                    } else
                        goToLogin();
                    break;
                // Background choice. The popup is created once and shared with the avatar branch,
                // and its listener reads no flags, so setting the flags before showing it is what
                // separates the two cases.
                case R.id.iv_back:
                    isHeaderPic = false;
                    isHeaderPicture = false;
                    if (avatarPopup == null) {
                    avatarPopup = new PicturePopup(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_take_phone://拍照
                                    openCamera();
                                    break;
                                case R.id.tv_pick_phone://从相册选取
                                    openAlbum();
                                    break;
                            }
                        }
                    });
                }
                // The shared popup appears at the bottom of the drawer layout.
                avatarPopup.showAtLocation(dlMain, Gravity.BOTTOM, 0, 0);
                break;
                case R.id.img_header:
                    isHeaderPic = true;
                    isHeaderPicture = true;
                    if (avatarPopup == null) {
                        avatarPopup = new PicturePopup(activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_take_phone://拍照
                                        openCamera();
                                        break;
                                    case R.id.tv_pick_phone://从相册选取
                                        openAlbum();
                                        break;
                                }
                            }
                        });
                    }
                    avatarPopup.showAtLocation(dlMain, Gravity.BOTTOM, 0, 0);
                    break;
            }
        }
    }

    /**
     * Request code for the crop screen; its result starts the upload.
     */
    private final static int REQUEST_PHOTO_CUT = 1003;

    /**
     * Opens the camera for a photo only; the result returns under 10003 with an "imgList" extra.
     */
    public void openCamera() {
        Intent intentCamera = new Intent(activity, CameraActivity.class);
        intentCamera.putExtra("isVideo", false);
        startActivityForResult(intentCamera, 10003);
    }

    /**
     * Single-selection picker with at most one photo, no camera, no video and nothing preselected;
     * the result returns under 103.
     */
    public void openAlbum() {
        PhotoPicker photoPicker = PhotoPicker.getInstance(activity);
        ArrayList<String> originPhotos = new ArrayList<>();
        photoPicker.setShowCamera(false);
        photoPicker.setSingleMode();
        photoPicker.setMaxCount(1);
        photoPicker.setSelected(originPhotos);
        photoPicker.setShowVideo(false);
        photoPicker.start(this, 103);
        // Slide-from-bottom transition for the picker screen.
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    public void uploadImage(String path) {
        // The path is stored first, so it is kept even when the request below is skipped for lack
        // of network or a pending load.
        imagePath = path;
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            if (loadState != LoadState.loading) {
                //获取上传图片所需要的临时授权信息
                ApiManager.getInstance(activity).getImageUploadAuth(handler, "default", "jpg", REQUEST_IMAGE_AUTH);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry data are handled; cancelled or empty results are
        // ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // The first album selection goes to the crop screen along with the
                // avatar-or-background flag; any exception here is printed and the chain stops.
                case 103: {
                    try {
                        ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                        if (select_result != null && select_result.size() > 0) {
                            imagePath = select_result.get(0);

                            //剪切
                            Intent intentCutOut = new Intent(activity, PhotoCutOutActivity.class);
                            intentCutOut.putExtra("filepath", imagePath);
                            intentCutOut.putExtra("isHeaderPic", isHeaderPic);
                            startActivityForResult(intentCutOut, REQUEST_PHOTO_CUT);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 10003:
                    // The first camera image goes to the crop screen in the same way as an album
                    // pick.
                    ArrayList<String> imgList = data.getStringArrayListExtra("imgList");
                    if (imgList != null && imgList.size() > 0) {
                        imagePath = imgList.get(0);

                        //剪切
                        Intent intentCutOut = new Intent(activity, PhotoCutOutActivity.class);
                        intentCutOut.putExtra("filepath", imagePath);
                        intentCutOut.putExtra("isHeaderPic", isHeaderPic);
                        startActivityForResult(intentCutOut, REQUEST_PHOTO_CUT);

                    }
                    break;
                case REQUEST_PHOTO_CUT:
                    // The cropped file's path starts the upload-auth request and with it the rest
                    // of the upload chain.
                    imagePath = data.getStringExtra("filepath");
                    uploadImage(imagePath);
                    break;
            }
        }
        // super runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
