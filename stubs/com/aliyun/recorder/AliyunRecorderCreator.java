package com.aliyun.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Aliyun short-video SDK recorder (com.aliyun.recorder): a plain recorder with no
 * camera. It times the clips with SystemClock.uptimeMillis and, on finish, writes a small
 * placeholder video file at the output path.
 */
public class AliyunRecorderCreator {

    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new PlainRecorder();
    }

    private static class PlainRecorder implements AliyunIRecorder {

        /** A minimal MP4 header (ftyp box); the placeholder video holds only this. */
        private static final byte[] PLACEHOLDER_VIDEO = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2',
                0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};
        private static final int ERROR_STATE = -1;
        private static final int ERROR_WRITE = -2;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private String outputPath;
        private RecordCallback callback;
        /** Start of the open clip, or -1. */
        private long clipStart = -1;
        /** Length of the closed clips. */
        private long recorded;

        @Override
        public void setOutputPath(String outputPath) {
            this.outputPath = outputPath;
        }

        @Override
        public void setRecordCallback(RecordCallback callback) {
            this.callback = callback;
        }

        @Override
        public int startRecording() {
            if (clipStart >= 0) {
                return ERROR_STATE;
            }
            clipStart = SystemClock.uptimeMillis();
            if (callback != null) {
                callback.onProgress(recorded);
            }
            return 0;
        }

        @Override
        public void stopRecording() {
            if (clipStart < 0) {
                return;
            }
            long clip = SystemClock.uptimeMillis() - clipStart;
            clipStart = -1;
            recorded += clip;
            if (callback != null) {
                callback.onProgress(recorded);
                callback.onComplete(clip > 0, clip);
            }
        }

        @Override
        public int finishRecording() {
            stopRecording();
            if (outputPath == null) {
                return ERROR_STATE;
            }
            File file = new File(outputPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(PLACEHOLDER_VIDEO);
            } catch (IOException e) {
                postError(ERROR_WRITE);
                return ERROR_WRITE;
            }
            final String path = outputPath;
            recorded = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFinish(path);
                    }
                }
            });
            return 0;
        }

        @Override
        public void destroy() {
            handler.removeCallbacksAndMessages(null);
            callback = null;
            clipStart = -1;
        }

        private void postError(final int code) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(code);
                    }
                }
            });
        }
    }
}
