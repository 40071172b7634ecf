package com.brataren.wavespotandroid.util;

import android.content.Context;
import android.media.AudioManager;

public class DeviceUtils {

    /**
     * Plays the system click sound, as a tapped view would.
     */
    public static void playClickSound(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}
