package com.aliyun.qupai.editor.impl;

import android.content.Context;

import com.aliyun.qupai.editor.AliyunIComposeCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Aliyun short-video SDK editor (com.aliyun.qupai.editor): a plain composer that
 * copies the file at configPath (the recorded video) to outPath (into it, when it is a folder) on
 * a background thread, reporting progress and then completion or an error.
 */
public class AliyunComposeFactory {

    private static final int ERROR_NO_SOURCE = -1;
    private static final int ERROR_WRITE = -2;

    public static AliyunVodCompose createAliyunVodCompose() {
        return new CopyCompose();
    }

    private static class CopyCompose implements AliyunVodCompose {
        private volatile boolean cancelled;

        @Override
        public int init(Context context) {
            return 0;
        }

        @Override
        public int compose(final String configPath, final String outPath, final AliyunIComposeCallBack callBack) {
            final File source = configPath == null ? null : new File(configPath);
            if (source == null || !source.isFile() || outPath == null) {
                return ERROR_NO_SOURCE;
            }
            cancelled = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File target = new File(outPath);
                    if (target.isDirectory() || outPath.endsWith("/")) {
                        target.mkdirs();
                        target = new File(target, source.getName());
                    } else if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    long total = Math.max(source.length(), 1);
                    long done = 0;
                    int lastProgress = -1;
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[64 * 1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            if (cancelled) {
                                return;
                            }
                            out.write(buffer, 0, read);
                            done += read;
                            int progress = (int) (done * 100 / total);
                            if (progress != lastProgress && callBack != null) {
                                lastProgress = progress;
                                callBack.onComposeProgress(progress);
                            }
                        }
                    } catch (IOException e) {
                        if (callBack != null) {
                            callBack.onComposeError(ERROR_WRITE);
                        }
                        return;
                    }
                    if (callBack != null) {
                        callBack.onComposeCompleted();
                    }
                }
            }, "compose").start();
            return 0;
        }

        @Override
        public int cancelCompose() {
            cancelled = true;
            return 0;
        }

        @Override
        public void release() {
            cancelled = true;
        }
    }
}
