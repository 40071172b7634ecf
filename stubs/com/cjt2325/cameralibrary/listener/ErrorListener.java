package com.cjt2325.cameralibrary.listener;

/**
 * Stand-in for CameraView (com.cjt2325.cameralibrary): camera errors.
 */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
