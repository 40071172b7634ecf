package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.List;

/**
 * Stand-in for GSYVideoPlayer (com.shuyu, custom build): keeps the one player that plays at a time
 * and the player options. It decodes nothing.
 */
public class GSYVideoManager {

    private static GSYVideoManager videoManager;

    private GSYVideoView listener;
    private List<VideoOptionModel> optionModelList;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** The player that plays now, or null. */
    public GSYVideoView listener() {
        return listener;
    }

    /** Makes player the current one; the one before it is let go. */
    public void setListener(GSYVideoView player) {
        GSYVideoView last = listener;
        listener = player;
        if (last != null && last != player) {
            last.onCompletion();
        }
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    /** Lets go of the current player. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYVideoView last = manager.listener;
        manager.listener = null;
        if (last != null) {
            last.onCompletion();
        }
    }

    public static void onPause() {
        if (instance().listener != null) {
            instance().listener.onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().listener != null) {
            instance().listener.onVideoResume();
        }
    }

    /** The stand-in has no full-screen window, so there is nothing to go back from. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
