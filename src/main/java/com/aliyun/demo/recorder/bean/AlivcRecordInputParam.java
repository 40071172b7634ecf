package com.aliyun.demo.recorder.bean;

import java.io.Serializable;

/**
 * 录制页的输入参数，由 Builder 构建
 */
public class AlivcRecordInputParam implements Serializable {
    /** 视频质量 */
    public static final int QUALITY_SSD = 0;
    public static final int QUALITY_HD = 1;
    public static final int QUALITY_SD = 2;
    public static final int QUALITY_LD = 3;
    /** 编码方式 */
    public static final int CODEC_HARDWARE = 0;
    public static final int CODEC_SOFTWARE = 1;

    private int resolutionMode;
    private int ratioMode;
    /** 最长时长（毫秒） */
    private int maxDuration;
    /** 最短时长（毫秒） */
    private int minDuration;
    private int videoQuality;
    /** 关键帧间隔 */
    private int gop;
    private int videoCodec;

    public int getResolutionMode() {
        return resolutionMode;
    }

    public int getRatioMode() {
        return ratioMode;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public int getGop() {
        return gop;
    }

    public int getVideoCodec() {
        return videoCodec;
    }

    public static class Builder {
        private final AlivcRecordInputParam param = new AlivcRecordInputParam();

        public Builder setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setRatioMode(int ratioMode) {
            param.ratioMode = ratioMode;
            return this;
        }

        public Builder setMaxDuration(int maxDuration) {
            param.maxDuration = maxDuration;
            return this;
        }

        public Builder setMinDuration(int minDuration) {
            param.minDuration = minDuration;
            return this;
        }

        public Builder setVideoQuality(int videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setVideoCodec(int videoCodec) {
            param.videoCodec = videoCodec;
            return this;
        }

        public AlivcRecordInputParam build() {
            return param;
        }
    }
}
