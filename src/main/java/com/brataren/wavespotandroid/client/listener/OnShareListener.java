package com.brataren.wavespotandroid.client.listener;

/**
 * 分享面板的选择回调，keyword 为当前条目的文字
 */
public interface OnShareListener {
    void onSelectWeChat(String keyword);

    void onSelectQq(String keyword);

    void onSelectWeibo(String keyword);

    void onSelectMoments(String keyword);

    void onCancel();
}
