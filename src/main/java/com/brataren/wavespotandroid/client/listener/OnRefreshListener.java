package com.brataren.wavespotandroid.client.listener;

/**
 * 刷新列表
 */
public interface OnRefreshListener {
    void onRefresh();
}
