package com.brataren.wavespotandroid.event;

/**
 * 关注状态变化：number 为关注类型，text 为用户ID
 */
public class IntStringHolder {
    private final int number;
    private final String text;

    public IntStringHolder(int number, String text) {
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
