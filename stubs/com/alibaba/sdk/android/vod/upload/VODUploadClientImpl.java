package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload): a working client.
 * Each added file is sent, one after another, with HTTP PUT to the uploadAddress that the backend
 * gave, header "Authorization: uploadAuth", body the file's bytes, on a background thread.
 * 200 = success; 401 = auth expired (onUploadTokenExpired, then resumeWithAuth sends again);
 * anything else = failure. onUploadStarted runs on the caller's thread before the send; the other
 * callbacks arrive on the main Looper.
 */
public class VODUploadClientImpl implements VODUploadClient {

    private static final int TIMEOUT_MS = 30 * 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private long partSize = 1024 * 1024;
    /** The file being sent or waiting for a new auth, or null. */
    private UploadFileInfo current;
    private boolean paused;
    private boolean stopped;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
        files.clear();
        current = null;
        paused = false;
        stopped = false;
    }

    @Override
    public void setPartSize(long partSize) {
        if (partSize > 0) {
            this.partSize = partSize;
        }
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void start() {
        stopped = false;
        paused = false;
        next();
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
        if (current == null) {
            next();
        } else if (current.getStatus() != UploadFileInfo.STATUS_UPLOADING) {
            send(current);
        }
    }

    @Override
    public void resumeWithAuth(String uploadAuth) {
        if (current == null) {
            return;
        }
        current.setUploadAuth(uploadAuth);
        if (callback != null) {
            callback.onUploadRetryResume();
        }
        paused = false;
        send(current);
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUploadAuth(uploadAuth);
        info.setUploadAddress(uploadAddress);
    }

    /** Starts the next file that is still ready. */
    private void next() {
        if (stopped || paused || (current != null && current.getStatus() == UploadFileInfo.STATUS_UPLOADING)) {
            return;
        }
        current = null;
        for (UploadFileInfo info : files) {
            if (info.getStatus() == UploadFileInfo.STATUS_READY) {
                current = info;
                break;
            }
        }
        if (current == null) {
            return;
        }
        if (callback != null) {
            callback.onUploadStarted(current);
        }
        send(current);
    }

    private void send(final UploadFileInfo info) {
        info.setStatus(UploadFileInfo.STATUS_UPLOADING);
        final String address = info.getUploadAddress();
        final String auth = info.getUploadAuth();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(info.getFilePath());
                if (!file.isFile()) {
                    finish(info, 0, "FileNotExist", "file not found: " + info.getFilePath());
                    return;
                }
                if (address == null) {
                    finish(info, 0, "NoAddress", "no upload address");
                    return;
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(address).openConnection();
                    conn.setRequestMethod("PUT");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    if (auth != null) {
                        conn.setRequestProperty("Authorization", auth);
                    }
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    final long total = file.length();
                    conn.setFixedLengthStreamingMode(total);
                    try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                        byte[] buffer = new byte[(int) Math.min(partSize, 1024 * 1024)];
                        long sent = 0;
                        long reported = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            if (stopped) {
                                throw new IOException("stopped");
                            }
                            out.write(buffer, 0, read);
                            sent += read;
                            // 每发完一个分片报告一次进度
                            if (sent - reported >= partSize || sent == total) {
                                reported = sent;
                                progress(info, sent, total);
                            }
                        }
                    }
                    int code = conn.getResponseCode();
                    finish(info, code, "HTTP" + code, conn.getResponseMessage());
                } catch (IOException e) {
                    finish(info, 0, "NetworkError", String.valueOf(e.getMessage()));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "vod-upload").start();
    }

    private void progress(final UploadFileInfo info, final long sent, final long total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUploadProgress(info, sent, total);
                }
            }
        });
    }

    /** Reports the send's outcome on the main Looper and moves on. */
    private void finish(final UploadFileInfo info, final int httpCode, final String code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (httpCode == HttpURLConnection.HTTP_OK) {
                    info.setStatus(UploadFileInfo.STATUS_SUCCESS);
                    if (callback != null) {
                        callback.onUploadSucceed(info);
                    }
                    next();
                } else if (httpCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // 等待 resumeWithAuth
                    info.setStatus(UploadFileInfo.STATUS_READY);
                    if (callback != null) {
                        callback.onUploadTokenExpired();
                    }
                } else {
                    info.setStatus(UploadFileInfo.STATUS_FAILURE);
                    if (callback != null) {
                        callback.onUploadFailed(info, code, message);
                    }
                    next();
                }
            }
        });
    }
}
