package com.aliyun.recorder.supply;

/**
 * Stand-in for the Aliyun short-video SDK recorder (com.aliyun.recorder): recording events.
 */
public interface RecordCallback {
    /** A clip was closed; durations in ms. */
    void onComplete(boolean validClip, long clipDuration);

    /** The recording was finished and written to outputPath. */
    void onFinish(String outputPath);

    /** Recorded time so far, in ms. */
    void onProgress(long duration);

    void onError(int errorCode);
}
