package com.brataren.wavespotandroid.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

/**
 * Player of the preview screen and of the music rows (where it plays the music url); the
 * standard player as it is.
 */
public class HotGSYVideoPlayer extends NormalGSYVideoPlayer {

    public HotGSYVideoPlayer(Context context) {
        super(context);
    }

    public HotGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
