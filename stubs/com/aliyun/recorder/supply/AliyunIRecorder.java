package com.aliyun.recorder.supply;

/**
 * Stand-in for the Aliyun short-video SDK recorder (com.aliyun.recorder): the recorder, with the
 * members the app calls.
 */
public interface AliyunIRecorder {
    void setOutputPath(String outputPath);

    void setRecordCallback(RecordCallback callback);

    /** Starts a clip; 0 on success. */
    int startRecording();

    /** Closes the clip; onComplete reports its length. */
    void stopRecording();

    /** Joins the clips into the output file; 0 on success, then onFinish on the main Looper. */
    int finishRecording();

    /** Releases the recorder; no callback follows. */
    void destroy();
}
