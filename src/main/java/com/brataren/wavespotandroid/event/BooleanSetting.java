package com.brataren.wavespotandroid.event;

/**
 * 搜索结果首条视频：true 提示移动网络并暂停，false 正常播放
 */
public class BooleanSetting {
    private final boolean setting;

    public BooleanSetting(boolean setting) {
        this.setting = setting;
    }

    public boolean getSetting() {
        return setting;
    }
}
