package com.brataren.wavespotandroid.util;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Reads a video file's duration (through MediaMetadataRetriever) and its size on disk.
 */
public class VideoMetadataReader {
    private final String path;

    public VideoMetadataReader(String path) {
        this.path = path;
    }

    /**
     * The duration in milliseconds as text, as the metadata holds it; "0" when it can't be read.
     */
    public String getDurationString() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return StringUtils.isEmpty(duration) ? "0" : duration;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return "0";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // release() declares IOException on newer APIs
            }
        }
    }

    /**
     * File size in bytes; 0 for a missing file.
     */
    public long getFileSize() {
        return new File(path).length();
    }
}
