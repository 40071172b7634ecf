package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer (com.shuyu, custom build): the global display type of the video
 * (default or full screen). The stand-in draws no video, so the type is only kept.
 */
public class GSYVideoType {

    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_FULL = 4;

    private static int TYPE = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return TYPE;
    }

    public static void setShowType(int type) {
        TYPE = type;
    }
}
