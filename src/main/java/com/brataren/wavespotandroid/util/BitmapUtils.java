package com.brataren.wavespotandroid.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

/**
 * Decodes pictures at a bounded size and reads video frame sizes.
 */
public class BitmapUtils {
    // Pictures are decoded to at most about this size, enough to crop on screen.
    private static final int MAX_WIDTH = 1080;
    private static final int MAX_HEIGHT = 1920;

    /**
     * Decodes the picture at filePath, halving its size until it fits MAX_WIDTH x MAX_HEIGHT.
     * Returns null if the file is no picture.
     */
    public static Bitmap decodeSampledBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_WIDTH || options.outHeight / sampleSize > MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * {width, height} of the video's frames; {0, 0} when the file can't be read.
     */
    public static int[] getVideoFrameSize(String videoPath) {
        int[] size = new int[]{0, 0};
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (StringUtils.isNumeric(width) && StringUtils.isNumeric(height)) {
                size[0] = Integer.parseInt(width);
                size[1] = Integer.parseInt(height);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // release() declares IOException on newer APIs
            }
        }
        return size;
    }
}
