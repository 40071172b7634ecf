package com.brataren.wavespotandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

/**
 * Feed and detail player: the standard player with a cover image (loaded through Glide) as its
 * thumb, and the extra members the screens call.
 */
public class SimpleCoverPlayer extends NormalGSYVideoPlayer {

    private ImageView coverImage;
    /** Whether back from full screen is handled by the player itself. */
    private boolean clickBackFromFull;

    public SimpleCoverPlayer(Context context) {
        super(context);
        initCover(context);
    }

    public SimpleCoverPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCover(context);
    }

    private void initCover(Context context) {
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setThumbImageView(coverImage);
    }

    /** Cover of the given pixel height (the feed row's player height), cropped to fill. */
    public void setCoverAt(int height, String url, int defaultRes) {
        coverImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadCover(url, defaultRes);
    }

    /** Full-size cover scaled by the video's size; see loadCoverImage. */
    public void setCoverScaled(String url, int defaultRes, int width, int height) {
        loadCoverImage(url, defaultRes, width, height);
    }

    /**
     * Cover over the whole player. A portrait (or unknown-size) video fills the player; a landscape
     * one is fitted inside it.
     */
    public void loadCoverImage(String url, int defaultRes, int width, int height) {
        coverImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (width > 0 && height > 0 && width > height) {
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        loadCover(url, defaultRes);
    }

    private void loadCover(String url, int defaultRes) {
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                .into(coverImage);
    }

    public void setClikBackFromFull(boolean clickBackFromFull) {
        this.clickBackFromFull = clickBackFromFull;
    }

    /** Releases the video and drops the screen's callbacks, for when the screen goes away. */
    public void releasePlayer() {
        release();
        setVideoAllCallBack(null);
        setOnVideo4GListener(null);
        setOnDoubleClick(null);
    }
}
