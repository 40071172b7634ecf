package com.brataren.wavespotandroid.client.listener;

/**
 * 操作完成的回调，如分享菜单里删除视频、不感兴趣等
 */
public interface ActionListener {
    void onAction();
}
