package com.brataren.wavespotandroid.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Makes a saved video show up in the gallery.
 */
public class MediaScanHelper {

    /**
     * Adds the video at filePath to the media store under title, with the given time taken and
     * duration (ms), and asks the media scanner to index the file.
     */
    public static void addVideoToGallery(Context context, String title, String filePath, long dateTaken, long duration) {
        File file = new File(filePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.DATA, filePath);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        try {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // the store may refuse the row (Android 10 refuses a path in DATA); the scan below still indexes the file
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
