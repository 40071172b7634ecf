/*
 * Holds the chosen music effect in one static field, read by SetVolumeView.
 */
package com.aliyun.svideo.editor.publish;

import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;

public class MusicBean {
    //配乐
    public static EffectBean mEffectBean = null;

}
