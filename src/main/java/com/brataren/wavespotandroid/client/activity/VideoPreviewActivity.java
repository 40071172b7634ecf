/*
 * Plays a single video in a looping player, either a local file or a remote URL, with an optional
 * bar showing the music title. initData reads the intent extras and picks a display type from the
 * focus image's proportions. It installs a basic player callback, then either sets up the local
 * file directly or hands over to playRemoteVideo, which the iv_status view can call again after a
 * network failure. playRemoteVideo swaps in a callback that tracks the position in whole seconds
 * and sends watched ranges through ApiManager.logBehavior when playback pauses or completes.
 * onClick drives play, pause and exit, and the lifecycle methods pause, resume and release the
 * player.
 */
package com.brataren.wavespotandroid.client.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.CallBackBean;
import com.brataren.wavespotandroid.bean.MusicInfoBean;
import com.brataren.wavespotandroid.bean.VideoInfoBean;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.util.BehaviorRequests;
import com.brataren.wavespotandroid.util.ClickUtils;
import com.brataren.wavespotandroid.util.CommonUtils;
import com.brataren.wavespotandroid.util.ImageLoader;
import com.brataren.wavespotandroid.util.NetworkUtils2;
import com.brataren.wavespotandroid.util.StringUtils;
import com.brataren.wavespotandroid.view.HotGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;

/**
 * Full-screen player for one video. The source comes either from a VideoInfoBean, which is the
 * remote path, or from a plain URL string, which is a local-file path unless isLocal is false. An optional music title
 * bar is shown above it.
 */
public class VideoPreviewActivity extends BaseActivity {

    @BindView(R.id.video_player)
    HotGSYVideoPlayer player;
    @BindView(R.id.layout_music)
    RelativeLayout layoutMusic;
    @BindView(R.id.tv_music_name)
    TextView tvMusicName;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    /**
     * Lives in the layout at first; when there is no mobile connection it is detached and handed
     * to the player as its thumbnail view.
     */
    @BindView(R.id.imageview)
    ImageView ivFocusImg;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;

    /**
     * When null or empty, initData skips all player setup and nothing plays.
     */
    private String videoUrl;
    private String focusImg;
    private String videoId;
    /**
     * Whole seconds (milliseconds divided by 1000, truncated), kept by the remote callback:
     * durationSecond at prepare, currentSecond at each state change or completion, and lastSecond
     * as the currentSecond of the change before, so a pause log covers the span since the previous
     * state change.
     */
    private int durationSecond;
    private int lastSecond;
    private int currentSecond;
    /**
     * Only filled in the VideoInfoBean branch, possibly null, and passed with every behavior log.
     */
    private CallBackBean callBack;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_video_preview);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The branch depends on whether a "videoInfoBean" extra is present, else on the "isLocal" extra. newIntent always
        // adds that key, even with a null bean, so its callers always take the remote branch.
        boolean isLocal = true;
        if (getIntent().hasExtra("videoInfoBean")) {
            VideoInfoBean videoInfo = getIntent().getParcelableExtra("videoInfoBean");
            if (videoInfo != null) {
                // Height over width in float division. A 1080-wide, 1920-high image gives 1.78,
                // above 1.33, so show type 4; a 1920-wide, 1080-high one gives 0.56 and type 0. A
                // zero width with a positive height gives Infinity and type 4, while 0/0 gives
                // NaN, fails the comparison and yields type 0.
                float ratio = videoInfo.getFocusImgHeight() / (float) videoInfo.getFocusImgWidth();
                if (ratio > 1.33f) {
                    GSYVideoType.setShowType(4);
                } else {
                    GSYVideoType.setShowType(0);
                }
                videoUrl = videoInfo.getVideoUrl();
                videoId = videoInfo.getVideoId();
                focusImg = videoInfo.getFocusImg();
            }
            // Read even when the bean is null; videoUrl then stays null and no player setup
            // follows.
            callBack = getIntent().getParcelableExtra("callBack");
            isLocal = false;
        } else {
            videoUrl = getIntent().getStringExtra("videoUrl");
            focusImg = getIntent().getStringExtra("focusImg");
            isLocal = getIntent().getBooleanExtra("isLocal", true);
        }
        // Applies to both branches. Selecting the title view is what lets a marquee-ellipsized
        // TextView scroll.
        MusicInfoBean musicInfoBean = (MusicInfoBean) getIntent().getSerializableExtra("musicInfoBean");
        if (musicInfoBean != null) {
            layoutMusic.setVisibility(View.VISIBLE);
            tvMusicName.setText(musicInfoBean.getMusicTitle());
            tvMusicName.setSelected(true);
        } else {
            layoutMusic.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(videoUrl)) {
            ivPlay.setSelected(true);
            player.setThumbPlay(true);
            player.setIsTouchWiget(false);
            player.setLooping(true);
            // Set before the remote branch, whose own callback (with the playback logs) replaces it.
            player.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    if (player.getCurrentState() == 2) {
                        ivPlay.setSelected(true);
                    }
                }

                @Override
                public void onClickStartError(String url, Object... objects) {
                    super.onClickStartError(url, objects);
                    // Finishes only when ClickUtils.isClickAllowed() returns true.
                    if (ClickUtils.isClickAllowed()) {
                        exitActivity();
                    }
                }
            });
            // Local path: the empty layout is hidden and the file must exist; a missing file
            // leaves the player unset, with no empty view or toast.
            if (isLocal) {
                layoutEmpty.setVisibility(View.GONE);
                File videoFile = new File(videoUrl);
                if (videoFile.exists()) {
                    // On a mobile connection only the start button is shown; otherwise the start
                    // button is hidden and the thumbnail is loaded from the video file's own Uri.
                    // startPlayLogic runs in both cases.
                    if (NetworkUtils2.isMobileConnected(context)) {
                        player.getStartButton().setVisibility(View.VISIBLE);
                    } else {
                        player.getStartButton().setVisibility(View.GONE);
                        // A View can have only one parent, so ivFocusImg must be detached from the
                        // layout before the player adopts it; adding it while still attached would
                        // throw.
                        ViewGroup parent = (ViewGroup) ivFocusImg.getParent();
                        if (parent != null) {
                            parent.removeView(ivFocusImg);
                        }
                        ImageLoader.getInstance().loadImage(context, Uri.fromFile(videoFile), ivFocusImg, R.mipmap.icon_default_video);
                        player.setThumbImageView(ivFocusImg);
                    }
                    player.setUp(videoFile.getAbsolutePath(), false, null);
                    player.startPlayLogic();
                }
            } else {
                // Without network the empty layout and a toast appear; tapping iv_status later
                // retries through playRemoteVideo.
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    //网络正常的情况下
                    playRemoteVideo();
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                    showToastResId(R.string.warning_network_error);
                }
            }
            player.setThumbPlay(true);
            player.setIsTouchWiget(false);
            player.setLooping(true);
        }
    }

    /**
     * Prepares and starts remote playback. It needs both videoUrl and
     * focusImg to be non-empty; otherwise it only hides the empty layout.
     */
    private void playRemoteVideo() {
        // Hidden first, so a retry from iv_status clears the empty layout even if the check below
        // then fails.
        layoutEmpty.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(videoUrl) && StringUtils.isNotEmpty(focusImg)) {
            if (NetworkUtils2.isMobileConnected(context)) {
                player.getStartButton().setVisibility(View.VISIBLE);
            } else {
                player.getStartButton().setVisibility(View.GONE);
                ViewGroup parent = (ViewGroup) ivFocusImg.getParent();
                if (parent != null) {
                    parent.removeView(ivFocusImg);
                }
                ImageLoader.getInstance().loadImage(context, focusImg, ivFocusImg, R.mipmap.icon_default_video);
                player.setThumbImageView(ivFocusImg);
            }
            player.setUp(videoUrl, true, null, null);
            // Starts only from state 0, the state from which onClick prepares the video, so a
            // retry on a player in another state does not start it again.
            if (player.getCurrentState() == 0) {
                player.startPlayLogic();
            }
            // Installed after setUp and the start call. From then on ivPlay changes through icon
            // resources on state changes instead of its selected flag.
            player.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    // getDuration is in milliseconds and the int division truncates: 95,800
                    // becomes 95. If preparation ends in state 5, the state onClick resumes from,
                    // playback resumes straight away.
                    durationSecond = player.getDuration() / 1000;
                    if (player.getCurrentState() == 5) {
                        player.onVideoResume(false);
                    }
                }

                @Override
                public void onPlayStateChanged(int state) {
                    super.onPlayStateChanged(state);
                    // Runs on every state change, not only play and pause: a change at 12 s
                    // followed by a pause at 40 s leaves lastSecond 12 and currentSecond 40.
                    lastSecond = currentSecond;
                    currentSecond = player.getCurrentPositionWhenPlaying() / 1000;
                    switch (state) {
                        case 0:
                            ivPlay.setImageResource(R.mipmap.icon_cover_play);
                            break;
                        case 2:
                            ivPlay.setImageResource(R.mipmap.icon_cover_pause);
                            break;
                        case 5:
                            ivPlay.setImageResource(R.mipmap.icon_cover_play);
                            break;
                    }
                    // Only pauses are logged here, with the span lastSecond-currentSecond and the
                    // full duration, e.g. "12-40" and 95, plus typeCode1, videoId and callBack.
                    if (state == 5) {// 暂停视频时候
                        ApiManager.getInstance(context).logBehavior(handler,
                                BehaviorRequests.createTimedRequest(context, BehaviorRequests.typeCode1, videoId, lastSecond + "-" + currentSecond, durationSecond, callBack));
                    }
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // Completion logs from the current position to the end, e.g. position 80 and
                    // duration 95 give "80-95"; lastSecond is not touched.
                    currentSecond = player.getCurrentPositionWhenPlaying() / 1000;
                    ApiManager.getInstance(context).logBehavior(handler,
                            BehaviorRequests.createTimedRequest(context, BehaviorRequests.typeCode1, videoId,
                                    currentSecond + "-" + durationSecond, durationSecond, callBack));
                }
            });
        }
    }


    @Override
    protected void initListeners() {

    }

    /**
     * All three clicks are ignored unless ClickUtils.isClickAllowed() returns true.
     */
    @OnClick({R.id.iv_play, R.id.rootLayout, R.id.iv_status})
    public void onClick(View view) {
        if (ClickUtils.isClickAllowed()) {
            switch (view.getId()) {
                case R.id.rootLayout:
                    exitActivity();
                    break;
                case R.id.iv_play:
                    // Acts on the current player state: 0 prepares the video, 5 resumes and 2
                    // pauses, each setting ivPlay's selected flag to match; any other state
                    // ignores the tap.
                    switch (player.getCurrentState()) {
                        case 0:
                            player.prepareVideo();
                            ivPlay.setSelected(false);
                            break;
                        case 5:
                            player.onVideoResume(false);
                            ivPlay.setSelected(true);
                            break;
                        case 2:
                            player.onVideoPause();
                            ivPlay.setSelected(false);
                            break;
                    }
                    break;
                case R.id.iv_status:
                    if (NetworkUtils2.isNetworkAvailable(context)) {
                        playRemoteVideo();
                    } else {
                        layoutEmpty.setVisibility(View.VISIBLE);
                        showToastResId(R.string.warning_network_error);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        player.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    public void exitActivity() {
        // Shared exit for back, a tap on rootLayout and a start error in the initData callback.
        // overridePendingTransition has to follow finish() directly to apply to this exit.
        ivPlay.setSelected(false);
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    public static Intent newIntent(Context context, VideoInfoBean videoInfo, MusicInfoBean musicInfo, CallBackBean callBack) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("videoInfoBean", videoInfo);
        intent.putExtra("musicInfoBean", musicInfo);
        intent.putExtra("callBack", callBack);
        return intent;
    }

    /**
     * Goes to the local branch of initData, where videoUrl is opened as a file path, unless isLocal is false.
     */
    public static Intent newIntentFromUrl(Context context, String videoUrl, String focusImg, boolean isLocal, MusicInfoBean musicInfo) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("focusImg", focusImg);
        intent.putExtra("isLocal", isLocal);
        intent.putExtra("musicInfoBean", musicInfo);
        return intent;
    }

}
