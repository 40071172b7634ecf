package com.brataren.wavespotandroid.util;

import com.google.gson.Gson;

/**
 * Reads a JSON reply into its response class.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
