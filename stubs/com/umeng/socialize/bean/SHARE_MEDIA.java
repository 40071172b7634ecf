package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share (com.umeng.socialize): the share / login platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
