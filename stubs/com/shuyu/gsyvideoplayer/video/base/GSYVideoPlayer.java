package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Stand-in for GSYVideoPlayer (com.shuyu, custom build): the base player, with the custom build's
 * static releaseAllVideos.
 */
public abstract class GSYVideoPlayer extends GSYVideoControlView {

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Lets go of the player that plays now. */
    public static void releaseAllVideos() {
        GSYVideoManager.releaseAllVideos();
    }
}
