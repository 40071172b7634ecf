package com.brataren.wavespotandroid.client.listener;

/**
 * 分享菜单里的播放控制：start 对应第 7 项，stop 对应第 8 项
 */
public interface PlaybackController {
    void start();

    void stop();
}
