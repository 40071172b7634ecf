package com.brataren.wavespotandroid.event;

/**
 * 消息页切换到的标签位置
 */
public class IntValue {
    private final int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
