package com.brataren.wavespotandroid.event;

/**
 * 动态页首条视频：true 提示移动网络并暂停，false 正常播放
 */
public class BooleanState {
    private final boolean state;

    public BooleanState(boolean state) {
        this.state = state;
    }

    public boolean getState() {
        return state;
    }
}
