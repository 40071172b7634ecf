package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer (com.shuyu, custom build): the player's callbacks, all empty, so a
 * caller overrides only what it needs. onPlayStateChanged is the custom build's state callback.
 */
public class GSYSampleCallBack {

    /** Preparing of url started. */
    public void onStartPrepared(String url, Object... objects) {
    }

    /** url is prepared and playing. */
    public void onPrepared(String url, Object... objects) {
    }

    /** Playback of url reached its end. */
    public void onAutoComplete(String url, Object... objects) {
    }

    /** The player let go of url (released, or another player took over). */
    public void onComplete(String url, Object... objects) {
    }

    /** The start button was clicked while the player was in the error state. */
    public void onClickStartError(String url, Object... objects) {
    }

    /** The player moved to state (GSYVideoView.CURRENT_STATE_*). */
    public void onPlayStateChanged(int state) {
    }
}
