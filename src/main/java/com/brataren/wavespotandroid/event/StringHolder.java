package com.brataren.wavespotandroid.event;

/**
 * 选中的本地视频路径
 */
public class StringHolder {
    private final String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
