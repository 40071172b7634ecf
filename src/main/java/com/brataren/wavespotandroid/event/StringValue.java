package com.brataren.wavespotandroid.event;

/**
 * 已保存视频的文件名，用于分享提示
 */
public class StringValue {
    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
