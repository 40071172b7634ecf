/*
 * Shows one feed video with its player, like, comment and share counts, author and follow button,
 * and forwards like, follow, delete, block and detail requests to ApiManager. Each request carries
 * a code that comes back as response.type, and onResponse then updates the beans and the views.
 * The shared loadState guards like, follow, delete and detail so only one of them runs at a time,
 * and every handled reply sets it to success or failure. Two layouts show the same data: a full
 * description layout and a compact folder layout, chosen by the "openFull" preference. Playback is
 * driven from outside through resumePlayback and pausePlayback, and setupVideoData needs listBean,
 * which initView reads from the arguments.
 */
package com.brataren.wavespotandroid.client.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.HomeListBean;
import com.brataren.wavespotandroid.bean.HomeUserBean;
import com.brataren.wavespotandroid.bean.HomeVideoBean;
import com.brataren.wavespotandroid.bean.ShareContentBean;
import com.brataren.wavespotandroid.client.AppConstants;
import com.brataren.wavespotandroid.client.listener.ActionListener;
import com.brataren.wavespotandroid.client.listener.PlaybackController;
import com.brataren.wavespotandroid.client.activity.HomePageActivity;
import com.brataren.wavespotandroid.client.activity.MusicListActivity;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.response.ResponseEmpty;
import com.brataren.wavespotandroid.model.http.response.ResponseFollow;
import com.brataren.wavespotandroid.model.http.response.ResponseVideoDetail;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.DateUtils;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.JsonUtils;
import com.orhanobut.logger.Logger;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.PreferenceUtil;
import com.brataren.wavespotandroid.util.ShareHelper;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.util.UiUtils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.brataren.wavespotandroid.view.SimpleCoverPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频详情页
 */
public class HomeVideoDetailFragment extends BaseFragment implements PlaybackController {
    
    /**
     * These codes come back in response.type, and onResponse dispatches on them. They must
     * stay distinct from each other and from 1108.
     */
    private final static int REQUEST_DETAIL = 101;
    
    private final static int REQUEST_FOLLOW = 102;
    
    private final static int REQUEST_SUPPORT = 104;
    
    /**
     * Also the code of the delete-video request sent from the own-video share menu, so a
     * successful delete goes through the forward branch of onResponse and calls actionListener.
     */
    private final static int REQUEST_FORWARD = 106;
    
    /**
     * Sent by stop() through shieldUser. A successful reply shows the block tip and calls
     * actionListener.
     */
    private final static int REQUEST_BLOCK = 107;
    /**
     * 视频焦点图宽度
     */
    private int focusImgWidth;
    /**
     * 视频焦点图高度
     */
    private int focusImgHeight;
    
    /**
     * 点赞
     */
    private boolean liked = false;
    /**
     * 已访问的播放进度
     */
    private int playedSeconds;
    /**
     * 视频总时长
     */
    private int totalSeconds;
    /**
     * 回调参数
     */
    private CallBackBean callBack;
    
    /**
     * The listener fires for every REQUEST_DETAIL reply before the reply is parsed, so it runs on
     * failure as well as success.
     */
    public void setOnLoadCompleteListener(LoadCompleteListener listener) {
        this.loadListener = listener;
    }
    
    /**
     * The listener is called after a successful delete or block and after start() sends a dislike.
     * It may be null, because each call site checks for that.
     */
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }
    
    private LoadCompleteListener loadListener;
    
    private ActionListener actionListener;
    
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    
    @BindView(R.id.tv_share)
    TextView tvShare;
    
    @BindView(R.id.iv_attention)
    ImageView ivAttention;
    
    @BindView(R.id.tv_title)
    TextView tvTitle;
    
    @BindView(R.id.tv_comment)
    TextView tvComment;
    
    @BindView(R.id.video_item_player)
    SimpleCoverPlayer player;
    
    @BindView(R.id.tv_name)
    TextView tvName;
    
    @BindView(R.id.tv_location)
    TextView tvLocation;
    
    @BindView(R.id.rl_item)
    RelativeLayout rootLayout;
    
    @BindView(R.id.layout_folder)
    LinearLayout layoutFolder;
    
    @BindView(R.id.layout_desc)
    RelativeLayout layoutDesc;
    
    @BindView(R.id.layout_share)
    LinearLayout layoutShare;
    
    @BindView(R.id.img_folder_header)
    RoundedImageView imgFolderHeader;
    
    @BindView(R.id.tv_folder_agree)
    TextView tvFolderAgree;
    
    @BindView(R.id.iv_folder_attention)
    ImageView ivFolderAttention;
    
    @BindView(R.id.layout_mobile)
    LinearLayout layoutMobile;
    
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    
    @BindView(R.id.iv_music)
    ImageView ivMusic;
    
    @BindView(R.id.img_header)
    RoundedImageView imgHeader;
    
    @BindView(R.id.imageview)
    ImageView ivFocusImg;
    /**
     * 视频信息
     */
    private HomeListBean listBean;
    
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    
    /**
     * 视频基本信息
     */
    private HomeVideoBean videoBean;
    
    /**
     * 用户基本信息
     */
    private HomeUserBean userBean;
    
    /**
     * Copied from videoBean in setupVideoData and used by loadDetail and by the playback behavior
     * logs. It stays null until a bean with a video has been set up.
     */
    private String videoId;
    
    /**
     * Written only by ProgressTask, as the current position over the duration times 100, using
     * integer math.
     */
    private int progressPercent;
    
    /**
     * Each instance attaches its own player's mobile-data listener once.
     */
    public boolean videoListenerAttached;
    
    /**
     * 上次已访问播放进度
     */
    private int lastPlayedSeconds;
    
    /**
     * 本次已访问播放进度
     */
    private int currentPlayedSeconds;
    
    /**
     * Set by ButterKnife.bind in createView and released in onDestroyView, after which the bound
     * view fields no longer point to views.
     */
    Unbinder unbinder;
    
    /**
     * Follow state seeded from userBean and replaced by each follow reply. A value of 0 shows the
     * follow icons and makes toggleAttention send 1; any other value hides them and sends 2.
     */
    private int attentionType;
    
    /**
     * Created together with progressTask, only by startProgressTimer, and both are nulled by
     * stopProgressTimer. A null value means no progress updates are scheduled.
     */
    protected Timer progressTimer;
    
    protected ProgressTask progressTask;
    
    /**
     * The bundle keys "data" and "callBack" must match the ones initView reads back.
     */
    public static HomeVideoDetailFragment newInstance(HomeListBean bean, CallBackBean callBack) {
        HomeVideoDetailFragment fragment = new HomeVideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", bean);
        bundle.putParcelable("callBack", callBack);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    /**
     * The url of the last playback that completed. loadDetail resets it to an empty string, and
     * onAutoComplete uses it so the description layout reopens only on the first completion of a
     * given url.
     */
    private String lastEventName = "";
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home_video_detail, container, false);
        // Binding must come before any @BindView field is used, because every later lifecycle step
        // reads those fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    
    @Override
    protected void initView(View view) {
        // Arguments are null when the fragment is built without newInstance. listBean then stays
        // null and setupVideoData returns early until a detail reply supplies data.
        Bundle bundle = getArguments();
        if (bundle != null) {
            listBean = bundle.getParcelable("data");
            callBack = bundle.getParcelable("callBack");
        }
    }
    
    @Override
    protected void initListener() {
        // Depends on initView having run first; otherwise listBean is still null and nothing is
        // set up.
        setupVideoData();
    }
    
    @Override
    protected void initData() {
        // The flag makes sure the mobile-data listener is attached only once per instance, even if
        // initData runs again.
        if (!videoListenerAttached) {
            videoListenerAttached = true;
            player.setOnVideo4GListener(new GSYVideoView.OnVideo4GListener() {
                @Override
                public void onVideo4G() {
                    // Only videos with a url react, and videoBean must already have been set by
                    // setupVideoData.
                    if (StringUtils.isNotEmpty(videoBean.getVideoUrl())) {
                        // This decision is repeated in onResponse and lazyLoad. When the player
                        // asks for its dialog and AppConstants.sFirstLaunch is still false (the
                        // btn_play click sets it true), the mobile-data overlay is shown and
                        // playback paused. Otherwise the content is shown and the video prepared.
                        if (player.getIsShowDialog() && !AppConstants.sFirstLaunch) {
                            layoutMobile.setVisibility(View.VISIBLE);
                            layoutContent.setVisibility(View.GONE);
                            if (null != player) {
                                player.onVideoPause();
                            }
                        } else {
                            layoutMobile.setVisibility(View.GONE);
                            layoutContent.setVisibility(View.VISIBLE);
                            player.prepareVideo();
                        }
                    }
                }
            });
        }
        // A double tap toggles the like, or sends the user to log in first. A single tap toggles
        // pause and resume.
        player.setOnDoubleClick(new GSYVideoControlView.OnDoubleClick() {
            @Override
            public void onDoubleTap() {
                if (UserInfoPrefs.isLoggedIn(activity)) {
                    toggleSupport();
                } else {
                    goToLogin();
                }
            }
            
            @Override
            public void onSingleTap() {
                // Only the playing and paused states react; taps in any other player state are
                // ignored.
                int state = player.getCurrentState();
                switch (state) {
                    case GSYVideoView.CURRENT_STATE_PLAYING: // 正在播放
                        player.onVideoPause();
                        if (descShown) {
                            startProgressTimer();
                        }
                        break;
                    case GSYVideoView.CURRENT_STATE_PAUSE: // 暂停
                        player.onVideoResume(false);
                        if (descShown) {
                            stopProgressTimer();
                        }
                        break;
                }
            }
        });
    }
    
    @Override
    protected void onVisible() {
        // Loading waits until the fragment is resumed, so a visibility change before onResume does
        // nothing.
        if (isResumed()) {
            lazyLoad();
            firstLoad = false;
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Updates are stopped while the fragment is paused, so no queued task keeps posting to
        // handler. onResume restarts them if the full layout has been shown.
        if (descShown) {
            stopProgressTimer();
        }
    }
    
    /**
     * 取消时间进度更新
     */
    private void stopProgressTimer() {
        // Both the Timer and its task are cancelled and nulled, so calling this twice, or before
        // any start, does no harm.
        if (null != progressTimer) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (null != progressTask) {
            progressTask.cancel();
            progressTask = null;
        }
    }
    
    /**
     * 显示控制界面时注册时间进度更新
     */
    public void startProgressTimer() {
        // The pair already running is cancelled first, so one Timer runs at most. Updates run
        // every 300 ms, starting at once.
        stopProgressTimer();
        // A new Timer is needed each time because a cancelled java.util.Timer refuses to schedule
        // again and throws IllegalStateException.
        progressTimer = new Timer();
        progressTask = new ProgressTask();
        // The task runs on the Timer's own thread, which is why ProgressTask posts its view work
        // through handler.
        progressTimer.schedule(progressTask, 0, 300);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (descShown) {
            startProgressTimer();
        }
    }
    
    /**
     * Only the local count changes: it goes up by one and tvShare is refreshed, with no server
     * call. videoBean must be non-null.
     */
    public void increaseForwardNumber() {
        videoBean.setForwardNumber(videoBean.getForwardNumber() + 1);
        tvShare.setText(StringUtils.formatCount(videoBean.getForwardNumber()));
    }
    
    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // response.type is the code that was passed as the last argument of the ApiManager call,
        // so each case matches one of the request constants.
        switch (response.type) {
            case REQUEST_DETAIL:
                // Notified before parsing, so the host learns the load finished even when respCode
                // reports an error.
                if (loadListener != null) {
                    loadListener.onLoadComplete();
                }
                ResponseVideoDetail videoDetail = gson.fromJson(response.response, ResponseVideoDetail.class);
                if (videoDetail.getRespCode() == 0) {
                    // The server data replaces the bean from the arguments, and setupVideoData
                    // rebuilds the player and both layouts from it.
                    listBean = videoDetail.getRespData();
                    setupVideoData();
                    // A video without a url only gets its start button shown and is never
                    // prepared.
                    if (StringUtils.isEmpty(videoBean.getVideoUrl())) {
                        player.getStartButton().setVisibility(View.VISIBLE);
                    } else {
                        if (player.getIsShowDialog() && !AppConstants.sFirstLaunch) {
                            layoutMobile.setVisibility(View.VISIBLE);
                            layoutContent.setVisibility(View.GONE);
                            if (null != player) {
                                player.onVideoPause();
                            }
                        } else {
                            layoutMobile.setVisibility(View.GONE);
                            layoutContent.setVisibility(View.VISIBLE);
                            player.prepareVideo();
                        }
                    }
                    // Every branch sets loadState to success or failure, which frees the loading
                    // guard for the next request.
                    loadState = LoadState.loadingSuccess;
                } else {
                    // A respCode of 3 fails without a toast; any other nonzero code shows the
                    // server's description. The other cases follow the same rule.
                    if (videoDetail.getRespCode() != 3) {
                        showToast(videoDetail.getRespDesc());
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_FORWARD:
                ResponseEmpty empty = gson.fromJson(response.response, ResponseEmpty.class);
                // For a delete reply, success lets the host react through actionListener, since
                // this fragment's video no longer exists.
                if (empty.getRespCode() == 0) {
                    if (actionListener != null) {
                        actionListener.onAction();
                    }
                    loadState = LoadState.loadingSuccess;
                } else {
                    if (empty.getRespCode() != 3) {
                        showToast(empty.getRespDesc());
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_FOLLOW:
                ResponseFollow responseFollow = gson.fromJson(response.response, ResponseFollow.class);
                // A null parse result leaves loadState unchanged here.
                if (null != responseFollow) {
                    if (responseFollow.getRespCode() == 0) {
                        loadState = LoadState.loadingSuccess;
                        if (null != responseFollow.getRespData()) {
                            // The follow state now comes from the server. Whichever layout is
                            // visible is redrawn so its follow icon matches.
                            attentionType = responseFollow.getRespData().getAttentionType();
                            if (layoutFolder.getVisibility() == View.VISIBLE) {
                                showFolderLayout();
                            } else {
                                showDescLayout();
                            }
                        }
                    } else {
                        loadState = LoadState.loadingFailed;
                        if (responseFollow.getRespCode() != 3) {
                            showToast(responseFollow.getRespDesc());
                        }
                    }
                }
                break;
            case REQUEST_BLOCK:
                ResponseEmpty blockEmpty = gson.fromJson(response.response, ResponseEmpty.class);
                if (blockEmpty.getRespCode() == 0) {
                    // The block succeeded: a tip is shown and the host is told through
                    // actionListener.
                    showToastRes(R.string.txt_shield_tip);
                    if (actionListener != null) {
                        actionListener.onAction();
                    }
                    loadState = LoadState.loadingSuccess;
                } else {
                    if (blockEmpty.getRespCode() != 3) {
                        showToast(blockEmpty.getRespDesc());
                    }
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_SUPPORT:
                ResponseEmpty ra = gson.fromJson(response.response, ResponseEmpty.class);
                switch (ra.getRespCode()) {
                    case 0:
                        // liked still holds the state from before the request, so a true value
                        // means this was an unlike. For example, 12 likes with liked true becomes
                        // 11 with the empty heart icon; with liked false it becomes 13 with the
                        // filled icon.
                        if (liked) {
                            liked = false;
                            videoBean.setSupportNumber(videoBean.getSupportNumber() - 1);
                            videoBean.setSupport(liked);
                            Drawable drawableAgree = ContextCompat.getDrawable(activity, R.mipmap.icon_add_like);
                            if (null != drawableAgree) {
                                // setCompoundDrawables draws a drawable at its current bounds,
                                // unlike the IntrinsicBounds variant. Without setBounds the icon
                                // would have empty bounds and not show.
                                drawableAgree.setBounds(0, 0, drawableAgree.getMinimumWidth(), drawableAgree.getMinimumHeight());
                            }
                            tvAgree.setCompoundDrawables(null, drawableAgree, null, null);
                            tvAgree.setText(StringUtils.formatCount(videoBean.getSupportNumber()));
                        } else {
                            liked = true;
                            videoBean.setSupportNumber(videoBean.getSupportNumber() + 1);
                            videoBean.setSupport(liked);
                            Drawable drawableLike = ContextCompat.getDrawable(activity, R.mipmap.icon_add_liked);
                            if (null != drawableLike) {
                                drawableLike.setBounds(0, 0, drawableLike.getMinimumWidth(), drawableLike.getMinimumHeight());
                            }
                            tvAgree.setCompoundDrawables(null, drawableLike, null, null);
                            tvAgree.setText(StringUtils.formatCount(videoBean.getSupportNumber()));
                        }
                        // After any successful toggle the full layout replaces the compact one.
                        // showDescLayout also redraws the counts from the updated videoBean.
                        if (layoutFolder.getVisibility() == View.VISIBLE) {
                            showDescLayout();
                        }
                        loadState = LoadState.loadingSuccess;
                        break;
                    // Code 14 always leaves the video unliked and takes one from the count
                    // whatever liked was, so a count of 5 becomes 4.
                    case 14:
                        liked = false;
                        videoBean.setSupportNumber(videoBean.getSupportNumber() - 1);
                        videoBean.setSupport(liked);
                        Drawable drawableAgree = ContextCompat.getDrawable(activity, R.mipmap.icon_add_like);
                        if (null != drawableAgree) {
                            drawableAgree.setBounds(0, 0, drawableAgree.getMinimumWidth(), drawableAgree.getMinimumHeight());
                        }
                        tvAgree.setCompoundDrawables(null, drawableAgree, null, null);
                        tvAgree.setText(StringUtils.formatCount(videoBean.getSupportNumber()));
                        if (layoutFolder.getVisibility() == View.VISIBLE) {
                            showDescLayout();
                        }
                        loadState = LoadState.loadingSuccess;
                        break;
                    // Fails without a toast, matching how the other replies treat code 3.
                    case 3:
                        loadState = LoadState.loadingFailed;
                        break;
                    default:
                        loadState = LoadState.loadingFailed;
                        showToast(ra.getRespDesc());
                        break;
                }
                break;
            // Code 1108 has no constant in this class and is parsed with JsonUtils instead of
            // gson. Only success shows the forward toast; failures are ignored and loadState is
            // left as it was.
            case 1108:
                ResponseEmpty re = JsonUtils.fromJson(response.response, ResponseEmpty.class);
                if (null != re) {
                    if (re.getRespCode() == 0) {
                        UiUtils.showToast(getActivity(), R.string.forwardSuccess);
                    }
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 更新播放进度条
     */
    private class ProgressTask extends TimerTask {
        
        /**
         * Runs every 300 ms on the Timer thread and only posts a Runnable, so the progress bar
         * changes on handler's thread.
         */
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The player can be null once onDestroyView has unbound the views while a
                    // posted update is still queued.
                    if (null == player) {
                        return;
                    }
                    int position = player.getCurrentPositionWhenPlaying();
                    int duration = player.getDuration();
                    
                    // Before preparation the duration is 0. Replacing it with 1 avoids division by
                    // zero; for example, a position of 1500 then gives 150000, which the clamp
                    // below cuts to 100.
                    if (0 == duration) {
                        duration = 1;
                    }
                    
                    // Integer math in milliseconds: position 45000 and duration 60000 give 75. The
                    // product overflows an int only for positions past 21474836 ms, about 5.96
                    // hours.
                    progressPercent = position * 100 / duration;
                    
                    // The percent can pass 100, for example when duration was forced to 1, so the
                    // bar is capped at 100.
                    if (progressPercent > 100) {
                        progressBar.setProgress(100);
                    } else {
                        progressBar.setProgress(progressPercent);
                    }
                    
                }
            });
        }
    }
    
    /**
     * 设置视频播放器、点赞转发评论等信息
     */
    private void setupVideoData() {
        // With no bean, no field, layout or player is set up.
        if (null == listBean) {
            return;
        }
        videoBean = listBean.getVideo();
        userBean = listBean.getUser();
        if (null != userBean) {
            // attentionType is set before a layout is chosen because both layouts read it for the
            // follow icon.
            attentionType = userBean.getAttentionType();
        }
        // 显示详情/精简
        if (PreferenceUtil.get(activity, "openFull", true)) {
            showDescLayout();
        } else {
            showFolderLayout();
        }
        if (null != videoBean) {
            videoId = videoBean.getVideoId();
            
            // The player is set up only when there is both a cover image and a url. Otherwise the
            // player keeps its previous setup and no callbacks are attached.
            if (null != videoBean && videoBean.getFocusImg() != null && StringUtils.isNotEmpty(videoBean.getVideoUrl())) {
                focusImgWidth = videoBean.getFocusImgWidth();
                focusImgHeight = videoBean.getFocusImgHeight();
                player.setCoverScaled(videoBean.getFocusImg(), R.mipmap.icon_default_video, videoBean.getFocusImgWidth(),
                        videoBean.getFocusImgHeight());
                
                // The start button shows only on Wi-Fi; on other networks the mobile-data listener
                // decides how playback starts.
                if (NetworkUtils2.isWifi(activity)) {
                    player.getStartButton().setVisibility(View.VISIBLE);
                } else {
                    player.getStartButton().setVisibility(View.GONE);
                }
                player.setThumbPlay(true);
                player.setUp(videoBean.getVideoUrl(), true, null, null);
                player.setIsTouchWiget(false);
                player.setLooping(true);
                player.setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        super.onStartPrepared(url, objects);
                    }
                    
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // GSYVideoManager's option list is shared by every player. Clearing it
                        // once a video is prepared keeps the seek-at-start option set by
                        // resumePlayback from applying to later preparations.
                        GSYVideoManager.instance().setOptionModelList(null);
                        // Stored in whole seconds by integer division, so 95400 ms becomes 95. It
                        // is reported as the total in each behavior log.
                        totalSeconds = player.getDuration() / 1000;
                    }
                    
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // The log carries a "played-total" range string, for example "95-95" when
                        // a 95-second video ends.
                        playedSeconds = player.getCurrentPositionWhenPlaying() / 1000;
                        ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createTimedRequest(activity,
                                BehaviorRequests.typeCode1, videoId, playedSeconds + "-" + totalSeconds, totalSeconds, callBack));
                        // The description layout reopens only when it is hidden and this url has
                        // not already completed since the last loadDetail.
                        if (!lastEventName.equals(url) && layoutDesc.getVisibility() == View.GONE) {
                            showDescLayout();
                        }
                        lastEventName = url;
                        // Both counters are reset so the ranges logged on the next pass start at
                        // 0.
                        lastPlayedSeconds = 0;
                        currentPlayedSeconds = 0;
                    }
                    
                    @Override
                    public void onPlayStateChanged(int state) {
                        super.onPlayStateChanged(state);
                        // Each state change moves the previous reading into lastPlayedSeconds
                        // before taking a new one. When the state value is 5, the range is logged;
                        // for example, last 12 and current 30 gives "12-30".
                        lastPlayedSeconds = currentPlayedSeconds;
                        if (null != player) {
                            currentPlayedSeconds = player.getCurrentPositionWhenPlaying() / 1000;
                            if (state == 5) {
                                ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createTimedRequest(activity,
                                        BehaviorRequests.typeCode1, videoId, lastPlayedSeconds + "-" + currentPlayedSeconds, totalSeconds, callBack));
                            }
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Lets the host switch layouts. true shows the full description and false the compact folder
     * view.
     */
    public void setDescVisible(boolean show) {
        if (show) {
            showDescLayout();
        } else {
            showFolderLayout();
        }
    }
    
    /**
     * 隐藏描述，展示精简界面
     */
    private void showFolderLayout() {
        // descShown is not cleared here, so once the full layout has been shown, the pause, resume
        // and tap handlers keep managing the progress timer.
        layoutFolder.setVisibility(View.VISIBLE);
        layoutDesc.setVisibility(View.GONE);
        layoutShare.setVisibility(View.GONE);
        
        if (null != videoBean) {
            // liked is re-read from the bean so toggleSupport sends the direction that matches the
            // icon on screen.
            liked = videoBean.isSupport();
            tvFolderAgree.setText(StringUtils.formatCount(videoBean.getSupportNumber()));
            Drawable drawableSupport;
            if (videoBean.isSupport()) {
                drawableSupport = ContextCompat.getDrawable(activity, R.mipmap.icon_add_liked);
            } else {
                drawableSupport = ContextCompat.getDrawable(activity, R.mipmap.icon_add_like);
            }
            if (null != drawableSupport) {
                drawableSupport.setBounds(0, 0, drawableSupport.getMinimumWidth(), drawableSupport.getMinimumHeight());
                tvFolderAgree.setCompoundDrawables(null, drawableSupport, null, null);
            }
            
        }
        if (null != userBean) {
            // The follow icon shows only when attentionType is 0.
            ivFolderAttention.setVisibility(attentionType != 0 ? View.GONE : View.VISIBLE);
            ImageLoader.getInstance().loadImage((Context) activity, userBean.getHeadPicture(), (ImageView) imgFolderHeader, R.mipmap.icon_head_pic);
        }
    }
    
    /**
     * Set to true only by showDescLayout and never set back to false in this class. It decides
     * whether the lifecycle and tap handlers start or stop the progress timer.
     */
    private boolean descShown;
    
    /**
     * 隐藏精简界面，展示描述及分享区
     */
    private void showDescLayout() {
        descShown = true;
        layoutFolder.setVisibility(View.GONE);
        layoutDesc.setVisibility(View.VISIBLE);
        layoutShare.setVisibility(View.VISIBLE);
        if (null != videoBean) {
            liked = videoBean.isSupport();
            tvAgree.setText(StringUtils.formatCount(videoBean.getSupportNumber()));
            tvComment.setText(StringUtils.formatCount(videoBean.getCommentNumber()));
            tvShare.setText(StringUtils.formatCount(videoBean.getForwardNumber()));
            tvTitle.setText(videoBean.getTitle());
            
            // INVISIBLE rather than GONE keeps the location's space in the layout when there is no
            // position.
            if (StringUtils.isEmpty(videoBean.getPosition())) {
                tvLocation.setVisibility(View.INVISIBLE);
            } else {
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(CommonUtils.ellipsize(videoBean.getPosition(), 24));
            }
            
            Drawable drawableSupport;
            if (videoBean.isSupport()) {
                drawableSupport = ContextCompat.getDrawable(activity, R.mipmap.icon_add_liked);
            } else {
                drawableSupport = ContextCompat.getDrawable(activity, R.mipmap.icon_add_like);
            }
            if (null != drawableSupport) {
                drawableSupport.setBounds(0, 0, drawableSupport.getMinimumWidth(), drawableSupport.getMinimumHeight());
                tvAgree.setCompoundDrawables(null, drawableSupport, null, null);
            }
        }
        if (null != userBean) {
            ivAttention.setVisibility(attentionType == 0 ? View.VISIBLE : View.GONE);
            // The header image is loaded only for a non-empty url; otherwise imgHeader keeps
            // whatever it showed before.
            if (StringUtils.isNotEmpty(userBean.getHeadPicture())) {
                ImageLoader.getInstance().loadImage((Context) activity, userBean.getHeadPicture(), (ImageView) imgHeader, R.mipmap.icon_head_pic);
            }
            // The nickname is placed into the text_home_nickName format and then shortened by
            // CommonUtils.ellipsize with a limit of 18.
            tvName.setText(CommonUtils.ellipsize(String.format(getString(R.string.text_home_nickName), userBean.getNickName()),
                    18));
        }
        // Every call restarts the 300 ms progress updates, even when the layout was already
        // showing.
        startProgressTimer();
    }
    
    /**
     * Skipped while any guarded request is in flight. Clearing lastEventName lets the next
     * completion after the reload reopen the description layout.
     */
    public void loadDetail() {
        if (loadState != LoadState.loading) {
            lastEventName = "";
            ApiManager.getInstance(activity).getVideo(handler, videoId, UserInfoPrefs.getToken(activity), REQUEST_DETAIL);
            loadState = LoadState.loading;
        }
    }
    
    /**
     * Position in milliseconds recorded by pausePlayback. It stays 0 until the first pause, which
     * makes resumePlayback start from the beginning.
     */
    private int savedPosition;
    
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (videoBean != null && StringUtils.isEmpty(videoBean.getVideoUrl())) {
            player.getStartButton().setVisibility(View.VISIBLE);
        } else {
            if (player.getIsShowDialog() && !AppConstants.sFirstLaunch) {
                layoutMobile.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
                if (null != player) {
                    player.onVideoPause();
                }
            } else {
                layoutMobile.setVisibility(View.GONE);
                layoutContent.setVisibility(View.VISIBLE);
                UiUtils.setVideoSize(focusImgWidth, focusImgHeight);
                player.prepareVideo();
            }
        }
    }
    
    /**
     * Does nothing while the mobile-data overlay is showing. A paused player resumes if a position
     * was saved, or starts over otherwise. A player that is neither paused nor playing restarts
     * and seeks to savedPosition. A playing player is left alone.
     */
    public void resumePlayback() {
        if (layoutContent != null && layoutContent.getVisibility() == View.VISIBLE) {
            if (null != player) {
                UiUtils.setVideoSize(focusImgWidth, focusImgHeight);
                if (player.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                    Logger.d("mPlayPosition:replay" + savedPosition);
                    if (savedPosition != 0) {
                        player.onVideoResume();
                    } else {
                        player.startPlayLogic();
                    }
                } else if (player.getCurrentState() != GSYVideoView.CURRENT_STATE_PLAYING) {
                    Logger.d("mPlayPosition:reStart" + savedPosition + "state:" + player.getCurrentState());
                    // 4: ijk 播放器参数分类
                    VideoOptionModel gsyModel = new VideoOptionModel(4, "seek-at-start",
                            savedPosition);
                    // The seek option is placed on the shared GSYVideoManager before
                    // startPlayLogic so the new preparation picks it up. onPrepared clears it
                    // again.
                    List<VideoOptionModel> list = new ArrayList<>();
                    list.add(gsyModel);
                    GSYVideoManager.instance().setOptionModelList(list);
                    player.startPlayLogic();
                    // The seek position is also set on the player itself, next to the option
                    // passed to the underlying player.
                    player.setSeekOnStart(savedPosition);
                }
            }
        }
    }
    
    /**
     * Skipped when already paused, so a second call does not overwrite the saved position. The
     * position is read before pausing so resumePlayback can seek back to it.
     */
    public void pausePlayback() {
        if (null != player && player.getCurrentState() != GSYVideoView.CURRENT_STATE_PAUSE) {
            savedPosition = player.getCurrentPositionWhenPlaying();
            player.onVideoPause();
            stopProgressTimer();
            Logger.d("mPlayPosition:" + savedPosition + "state:" + player.getCurrentState());
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so that share flows started from this fragment's
        // share menus can finish.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
    
    @OnClick({R.id.iv_show, R.id.iv_attention, R.id.tv_agree, R.id.tv_share, R.id.tv_comment,
            R.id.btn_play, R.id.tv_name, R.id.tv_title, R.id.img_header, R.id.tv_folder_agree,
            R.id.iv_folder_attention, R.id.iv_music, R.id.img_folder_header})
    public void onClick(View view) {
        if (ClickUtils.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.btn_play:
                    // The user accepted mobile-data playback. Setting the static
                    // AppConstants.sFirstLaunch to true makes the overlay checks in every instance
                    // prepare the video directly from now on.
                    layoutMobile.setVisibility(View.GONE);
                    layoutContent.setVisibility(View.VISIBLE);
                    player.prepareVideo();
                    AppConstants.sFirstLaunch = true;
                    break;
                case R.id.img_header:
                case R.id.tv_name:
                case R.id.tv_title:
                case R.id.img_folder_header:
                    // Both headers, the name and the title all open the author's page;
                    // listBean.getUser() must be non-null here.
                    this.startActivity(HomePageActivity.newIntent(activity, listBean.getUser().getUserId()));
                    break;
                case R.id.iv_music:
                    this.startActivity(MusicListActivity.createIntent(activity, listBean.getMusic().getMusicId(), false));
                    break;
                case R.id.iv_attention:
                case R.id.iv_folder_attention:
                    if (UserInfoPrefs.isLoggedIn(activity)) {
                        toggleAttention();
                    } else {
                        goToLogin();
                    }
                    break;
                case R.id.iv_show:
                    // iv_show only opens the full layout; it never switches back to the compact
                    // one.
                    if (layoutDesc.getVisibility() == View.GONE) {
                        showDescLayout();
                    }
                    break;
                case R.id.tv_agree:
                case R.id.tv_folder_agree:
                    if (UserInfoPrefs.isLoggedIn(activity)) {
                        toggleSupport();
                    } else {
                        goToLogin();
                    }
                    break;
                case R.id.tv_comment:
                    if (UserInfoPrefs.isLoggedIn(activity)) {
                        if (NetworkUtils2.isNetworkAvailable(activity)) {
                            CommentDialogFragment.newInstance(videoBean.getVideoId()).show(getChildFragmentManager(), "");
                        } else {
                            showToast(getString(R.string.warning_network_none));
                        }
                    } else {
                        goToLogin();
                    }
                    break;
                case R.id.tv_share:
                    // 有网才能分享
                    if (NetworkUtils2.isNetworkAvailable(activity)) {
                        // The share bean is filled from callBack, the author and the video, and
                        // each source is checked for null before use.
                        ShareContentBean shareVideo = new ShareContentBean();
                        shareVideo.setCallback(callBack);
                        if (null != listBean.getUser()) {
                            shareVideo.setToUserId(listBean.getUser().getUserId());
                        }
                        if (null != videoBean) {
                            shareVideo.setShareText(videoBean.getTitle());
                            shareVideo.setShareTitle(videoBean.getTitle());
                            shareVideo.setImgUrl(videoBean.getFocusImg());
                            shareVideo.setUrl(videoBean.getVideoUrl());
                            shareVideo.setSaveImgUrl(videoBean.getVideoUrl());
                            shareVideo.setVideoId(videoBean.getVideoId());
                        }
                        // For the user's own video the menu offers delete, which is sent with the
                        // REQUEST_FORWARD code and goes through the same loading guard. Other
                        // users' videos get the full menu, and the fragment itself is passed to
                        // it.
                        if (null != listBean.getUser() && listBean.getUser().getUserId().equals(UserInfoPrefs.getUserId(activity))) {
                            // 自己发布的视频
                            ShareHelper.showShareMenuWithDialog(activity, rootLayout, shareVideo, handler,
                                    new ActionListener() {
                                        
                                        @Override
                                        public void onAction() {
                                            if (loadState != LoadState.loading) {
                                                ApiManager.getInstance(activity).deleteVideo(handler, UserInfoPrefs.getToken(activity),
                                                        videoBean.getVideoId(), REQUEST_FORWARD);
                                                loadState = LoadState.loading;
                                            }
                                        }
                                    });
                        } else {
                            ShareHelper.showFullShareMenu(activity, rootLayout, shareVideo, handler, this);
                        }
                    } else {
                        showToast(getResources().getString(R.string.warning_network_none));
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * 切换点赞状态
     */
    public void toggleSupport() {
        // The like is logged as a behavior only when going from unliked to liked. sendFavorite
        // gets the current liked flag, but liked itself changes only when the REQUEST_SUPPORT
        // reply arrives.
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            if (loadState != LoadState.loading) {
                if (!liked) {
                    ApiManager.getInstance(activity).logBehavior(handler,
                            BehaviorRequests.createItemRequest(activity, BehaviorRequests.typeCode4, videoBean.getVideoId(), callBack));
                }
                ApiManager.getInstance(activity).sendFavorite(handler, UserInfoPrefs.getToken(activity), videoBean.getVideoId(), null, 0,
                        liked, REQUEST_SUPPORT);
                // Set after sending so a second tap before the reply is ignored by the guard
                // above.
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }
    
    /**
     * 切换关注状态
     */
    public void toggleAttention() {
        // The behavior code comes from userBean's original attention type, while the follow action
        // comes from the current attentionType: 1 when it is 0, otherwise 2.
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            if (loadState != LoadState.loading) {
                ApiManager.getInstance(activity).logBehavior(handler, BehaviorRequests.createItemRequest(activity, userBean.getAttentionType() == 0 ? BehaviorRequests.typeCode12 : BehaviorRequests.typeCode13, userBean.getUserId(), callBack));
                ApiManager.getInstance(activity).followUser(handler, UserInfoPrefs.getToken(activity), userBean.getUserId(),
                        (attentionType == 0) ? 1 : 2, REQUEST_FOLLOW);
                loadState = LoadState.loading;
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }
    
    /**
     * Returns 0 once the player is gone, for example after the views are unbound. Otherwise the
     * millisecond position is converted by DateUtils.millisToSeconds.
     */
    public int getPlayPosition() {
        return null != player ? DateUtils.millisToSeconds(player.getCurrentPositionWhenPlaying()) : 0;
    }
    
    /**
     * Integer division truncates, so 59999 ms reports 59. Returns 0 without a player.
     */
    public int getDurationSeconds() {
        return null != player ? player.getDuration() / 1000 : 0;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        com.orhanobut.logger.Logger.d((Object) "onDestroyQQQQQQ");
        // The player is released and the timer stopped before unbind, because unbinding clears the
        // bound fields, including player.
        player.releasePlayer();
        stopProgressTimer();
        unbinder.unbind();
    }
    
    @Override
    public void start() {
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            ApiManager.getInstance(activity).logBehavior(handler,
                    BehaviorRequests.createItemRequest(activity, BehaviorRequests.typeCode6, videoBean.getVideoId(), callBack));
            showToastRes(R.string.txt_dislike_tip);
            if (actionListener != null) {
                actionListener.onAction();
            }
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }
    
    @Override
    public void stop() {
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            ApiManager.getInstance(activity).shieldUser(handler, UserInfoPrefs.getUserId(activity), userBean.getUserId(), REQUEST_BLOCK);
        } else {
            showToast(getResources().getString(R.string.warning_network_none));
        }
    }
    
    @Override
    public void onNetworkError(Message msg) {
        
    }
    
    @Override
    public void onLoadFailed(Message msg) {
        
    }
    
    /**
     * Single callback used by the REQUEST_DETAIL branch of onResponse.
     */
    public interface LoadCompleteListener {
        void onLoadComplete();
    }
}
