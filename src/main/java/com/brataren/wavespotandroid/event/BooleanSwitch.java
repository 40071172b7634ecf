package com.brataren.wavespotandroid.event;

/**
 * 全屏显示开关（设置页发出），与设置项 openFull 相同
 */
public class BooleanSwitch {
    private final boolean enabled;

    public BooleanSwitch(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
