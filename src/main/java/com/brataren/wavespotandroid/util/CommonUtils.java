package com.brataren.wavespotandroid.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Screen sizes, text widths and JSON helpers shared by the screens and the request layer.
 */
public class CommonUtils {
    private static final Gson gson = new Gson();

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Display length of a text: a CJK or other non-ASCII character counts 2, an ASCII character 1.
     */
    public static int getDisplayLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += charWidth(text.charAt(i));
        }
        return length;
    }

    private static int charWidth(char c) {
        return c < 0x80 ? 1 : 2;
    }

    /**
     * The part of text that starts at display position start and is at most maxWidth wide. A
     * character that would cross either bound is left out.
     */
    public static String sliceByWidth(String text, int start, int maxWidth) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int w = charWidth(c);
            if (pos >= start) {
                if (pos + w > start + maxWidth) {
                    break;
                }
                builder.append(c);
            }
            pos += w;
        }
        return builder.toString();
    }

    /**
     * Text wider than maxWidth is cut to maxWidth and gets "..." appended. Null gives "".
     */
    public static String ellipsize(String text, int maxWidth) {
        if (text == null) {
            return "";
        }
        if (getDisplayLength(text) <= maxWidth) {
            return text;
        }
        return sliceByWidth(text, 0, maxWidth) + "...";
    }

    /**
     * Writes a like or play count into the view, e.g. 12345 as "1.2w".
     */
    public static void setPlayCountText(long count, TextView textView) {
        textView.setText(StringUtils.formatCount(count));
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(Long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Reads a file under assets as UTF-8 text; returns "" if it can't be read.
     */
    public static String readAssetFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Serialises a request body with Gson; null fields are left out.
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Turns a JSON object into query parameters: primitive values as their text, nested objects
     * and arrays as JSON. Null values are left out.
     */
    public static Map<String, String> parseJsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        JsonElement root = new JsonParser().parse(json);
        if (!root.isJsonObject()) {
            return map;
        }
        JsonObject object = root.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                continue;
            }
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }
}
