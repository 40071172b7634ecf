package com.brataren.wavespotandroid.client.listener;

/**
 * 弹窗关闭的回调
 */
public interface OnDismissListener {
    void onDismiss();
}
