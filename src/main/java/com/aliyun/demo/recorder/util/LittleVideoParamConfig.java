package com.aliyun.demo.recorder.util;

import com.aliyun.demo.recorder.bean.AlivcRecordInputParam;

/**
 * 短视频录制的默认参数
 */
public class LittleVideoParamConfig {

    public static class Recorder {
        /** 视频质量：高清 */
        public static final int VIDEO_QUALITY = AlivcRecordInputParam.QUALITY_HD;
        /** 编码方式：硬编 */
        public static final int VIDEO_CODEC = AlivcRecordInputParam.CODEC_HARDWARE;
    }
}
