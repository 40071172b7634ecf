package com.brataren.wavespotandroid.client;

/**
 * 全局常量与标志
 */
public class AppConstants {
    /**
     * 用户是否已允许用移动网络播放。选择一次后，本次运行中不再出现移动网络提示
     */
    public static boolean sFirstLaunch = false;
}
