package com.brataren.wavespotandroid.event;

/**
 * 拉黑状态变化：number 为拉黑类型，text 为用户ID
 */
public class IntStringPair {
    private final int number;
    private final String text;

    public IntStringPair(int number, String text) {
        this.number = number;
        this.text = text;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }
}
