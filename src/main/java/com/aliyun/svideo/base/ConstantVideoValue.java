package com.aliyun.svideo.base;

import java.io.File;

/**
 * 录制、编辑到发布之间共用的视频参数
 */
public class ConstantVideoValue {
    /** 特效ID，逗号分隔 */
    public static String videoEffectIds;
    /** 滤镜ID，逗号分隔 */
    public static String videoFilterIds;
    /** 配乐ID，无配乐为空 */
    public static String musicId;
    /**
     * 合成输出文件。默认放在 java.io.tmpdir 下：Android 把它设为应用的 cache 目录，所以无需权限即可写入。
     */
    public static String composeDir = new File(System.getProperty("java.io.tmpdir"), "compose_video.mp4").getAbsolutePath();
    /** 封面所在帧的时间点 */
    public static long thumbPosition;
}
