package com.brataren.wavespotandroid.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells images from videos by MIME type or by file extension.
 */
public class FileTypeUtils {
    public static final int MEDIA_OTHER = 0;
    public static final int MEDIA_IMAGE = 1;
    public static final int MEDIA_VIDEO = 2;

    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "3gpp", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v", "ts", "mpg", "mpeg"));

    /**
     * 1 for an image MIME type ("image/..."), 2 for a video one ("video/..."), otherwise 0.
     */
    public static int getMediaCategory(String mimeType) {
        if (mimeType == null) {
            return MEDIA_OTHER;
        }
        String type = mimeType.toLowerCase(Locale.US);
        if (type.startsWith("image/")) {
            return MEDIA_IMAGE;
        }
        if (type.startsWith("video/")) {
            return MEDIA_VIDEO;
        }
        return MEDIA_OTHER;
    }

    /**
     * extension is the text after the last dot, without the dot; case is ignored.
     */
    public static boolean isVideoFile(String extension) {
        return extension != null && VIDEO_EXTENSIONS.contains(extension.toLowerCase(Locale.US));
    }
}
