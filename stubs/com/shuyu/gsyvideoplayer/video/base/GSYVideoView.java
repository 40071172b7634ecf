package com.shuyu.gsyvideoplayer.video.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer (com.shuyu, custom build): a player view that keeps its URL, state,
 * position and callbacks and moves through the states the callbacks report. It decodes and draws
 * no video; the position runs on the clock while "playing". State changes happen on the calling
 * thread or on the main Looper.
 */
public abstract class GSYVideoView extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Custom build: told when the network turns to mobile data while a video plays or loads. */
    public interface OnVideo4GListener {
        void onVideo4G();
    }

    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected int mCurrentState = -1;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData;
    protected boolean mLooping;
    protected long mSeekOnStart = -1;
    protected String mPlayTag = "";
    protected GSYSampleCallBack mVideoAllCallBack;
    protected OnVideo4GListener mOnVideo4GListener;
    /** Pause asked for while still preparing; applied once prepared. */
    protected boolean mPauseBeforePrepared;

    /** Position (ms) reached before the current playing stretch. */
    private long mPositionBase;
    /** uptimeMillis when the current playing stretch began, or -1 when not playing. */
    private long mPlayingSince = -1;

    private BroadcastReceiver mNetReceiver;

    public GSYVideoView(Context context) {
        super(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---------------- set up ----------------

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, cachePath, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mMapHeadData = mapHeadData;
        // 同一地址正在播放或加载时不重置
        if (isCurrentMediaListener() && url != null && url.equals(mUrl)
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PREPAREING)) {
            return false;
        }
        mUrl = url;
        mTitle = title;
        mPositionBase = 0;
        mPlayingSince = -1;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setOnVideo4GListener(OnVideo4GListener listener) {
        mOnVideo4GListener = listener;
    }

    /** Custom build: true when the video would play over mobile data, so a prompt should be shown first. */
    public boolean getIsShowDialog() {
        return !isLocalUrl() && NetworkUtils.isMobileConnected(getContext());
    }

    // ---------------- playback ----------------

    public void startPlayLogic() {
        prepareVideo();
    }

    /** Starts loading mUrl; the result (prepared, or error when offline) comes on the main Looper. */
    public void prepareVideo() {
        if (mUrl == null) {
            return;
        }
        GSYVideoManager.instance().setListener(this);
        mPauseBeforePrepared = false;
        mPositionBase = 0;
        mPlayingSince = -1;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        final String url = mUrl;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != CURRENT_STATE_PREPAREING || !url.equals(mUrl)) {
                    return;
                }
                if (!isLocalUrl() && !NetworkUtils.isAvailable(getContext())) {
                    setStateAndUi(CURRENT_STATE_ERROR);
                    return;
                }
                onPrepared();
            }
        });
    }

    protected void onPrepared() {
        mPositionBase = mSeekOnStart > 0 ? mSeekOnStart : 0;
        mSeekOnStart = -1;
        mPlayingSince = SystemClock.uptimeMillis();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            onVideoPause();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mPositionBase = getCurrentPositionWhenPlaying();
            mPlayingSince = -1;
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** seek: go back to the paused position; the stand-in keeps that position in either case. */
    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mPlayingSince = SystemClock.uptimeMillis();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops and lets go of the video; the view goes back to its normal state. */
    public void release() {
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(null);
        }
        mPositionBase = 0;
        mPlayingSince = -1;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Called by the manager when this player is let go. */
    public void onCompletion() {
        boolean wasActive = mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != -1;
        mPositionBase = 0;
        mPlayingSince = -1;
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (wasActive && mVideoAllCallBack != null) {
            mVideoAllCallBack.onComplete(mUrl, mTitle, this);
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Position in ms while playing or paused, else 0. */
    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            return (int) (mPositionBase + SystemClock.uptimeMillis() - mPlayingSince);
        }
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            return (int) mPositionBase;
        }
        return 0;
    }

    /** Duration in ms; 0, since the stand-in reads no media. */
    public int getDuration() {
        return 0;
    }

    protected boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    protected boolean isLocalUrl() {
        return mUrl != null && (mUrl.startsWith("/") || mUrl.startsWith("file:"));
    }

    /** Moves to state, updates the UI and tells the callback. */
    protected void setStateAndUi(int state) {
        if (mCurrentState == state) {
            return;
        }
        mCurrentState = state;
        updateUi();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayStateChanged(state);
        }
    }

    /** Shows the current state; the control view overrides it. */
    protected void updateUi() {
    }

    // ---------------- network ----------------

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mOnVideo4GListener != null && getIsShowDialog()
                        && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING)) {
                    mOnVideo4GListener.onVideo4G();
                }
            }
        };
        getContext().registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mNetReceiver != null) {
            getContext().unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
    }
}
