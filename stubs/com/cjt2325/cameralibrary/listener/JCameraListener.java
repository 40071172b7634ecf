package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

/**
 * Stand-in for CameraView (com.cjt2325.cameralibrary, the app's custom build): a photo taken (with
 * the file it was saved to), a video recorded, or the camera left.
 */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap, String path);

    void recordSuccess(String url, Bitmap firstFrame);

    void quit();
}
