package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for GSYVideoPlayer (com.shuyu, custom build): the player's controls, built in code: a
 * thumb (cover) layer, a start button in the middle, and a top bar with back, title and full-screen
 * views. Taps go to the custom build's OnDoubleClick when one is set.
 */
public abstract class GSYVideoControlView extends GSYVideoView {

    /** Custom build: single and double taps on the player. */
    public interface OnDoubleClick {
        void onDoubleTap();

        void onSingleTap();
    }

    protected FrameLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ImageView mStartButton;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mFullscreenButton;

    protected boolean mIsTouchWiget = true;
    protected boolean mThumbPlay;
    protected int mShrinkImageRes = -1;
    protected int mEnlargeImageRes = -1;
    protected OnDoubleClick mOnDoubleClick;

    private GestureDetector gestureDetector;

    public GSYVideoControlView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int bar = (int) (48 * context.getResources().getDisplayMetrics().density);

        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        addView(mStartButton, new LayoutParams(bar, bar, Gravity.CENTER));

        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(mBackButton, new LayoutParams(bar, bar, Gravity.TOP | Gravity.START));

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bar, Gravity.TOP);
        titleParams.leftMargin = bar;
        titleParams.rightMargin = bar;
        addView(mTitleTextView, titleParams);

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(mFullscreenButton, new LayoutParams(bar, bar, Gravity.BOTTOM | Gravity.END));

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnDoubleClick != null) {
                    mOnDoubleClick.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnDoubleClick != null) {
                    mOnDoubleClick.onSingleTap();
                } else if (mThumbPlay && (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                        || mCurrentState == CURRENT_STATE_AUTO_COMPLETE)) {
                    // 点击封面开始播放
                    clickStartIcon();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** Start button: start, pause or resume by state. */
    protected void clickStartIcon() {
        if (mUrl == null) {
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_ERROR:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
                }
                prepareVideo();
                break;
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume(false);
                break;
            case CURRENT_STATE_PREPAREING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    @Override
    protected void updateUi() {
        mStartButton.setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, java.io.File cachePath, java.util.Map<String, String> mapHeadData, String title) {
        boolean set = super.setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
        if (set && title != null) {
            mTitleTextView.setText(title);
        }
        return set;
    }

    /** The thumb (cover) view; no video is drawn, so it stays shown in every state. */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        mThumbImageViewLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    /** Whether touch gestures (seek, volume, brightness) act on the player; the stand-in has none. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
        mFullscreenButton.setImageResource(enlargeImageRes);
    }

    public void setOnDoubleClick(OnDoubleClick onDoubleClick) {
        mOnDoubleClick = onDoubleClick;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }
}
