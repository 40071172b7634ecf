package com.brataren.wavespotandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File locations of the app and plain file operations.
 */
public class FileUtils {
    private static FileUtils instance;
    private static Context appContext;

    private FileUtils(Context context) {
        appContext = context.getApplicationContext();
    }

    public static FileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtils(context);
        }
        return instance;
    }

    /**
     * Where drafts keep their videos: the app's external Movies folder, the same folder
     * PublishVideoActivity copies new drafts into. getInstance must have been called first.
     */
    public static File getDraftsDirectory() {
        return appContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    }

    /**
     * DCIM/Camera on external storage, where captured videos go so the gallery lists them.
     */
    public static File getVideoDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Copies srcPath to dstPath, creating the target folder; returns false if it failed.
     */
    public static boolean copyFile(String srcPath, String dstPath) {
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    public static boolean isFileExists(String path) {
        return StringUtils.isNotEmpty(path) && new File(path).exists();
    }

    /**
     * Saves the bitmap as a JPEG under external storage ("<storage>/WaveSpot/crop") and returns
     * its path, or null if it could not be written.
     */
    public static String saveBitmapToFile(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "WaveSpot/crop");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
