package com.brataren.wavespotandroid.event;

/**
 * 关注页首条视频：true 提示移动网络并暂停，false 正常播放
 */
public class BooleanFlag {
    private final boolean flag;

    public BooleanFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
