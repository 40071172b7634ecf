/*
 * Keeps two lists of recent entries, search terms and video entries, as comma-joined strings in
 * preferences under two keys. One instance holds the application context in a static field. The
 * static readers and clear methods use that field too, so getInstance must run before any of them.
 * Each add or remove rebuilds a BoundedStack of capacity maxSize from the stored string, edits it,
 * and writes it back by popping every element. The read methods split the stored string back into
 * a list.
 */
package com.brataren.wavespotandroid.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {
    private static SearchHistory instance;
    private static Context appContext;
    /**
     * Read each time a stack is rebuilt, so setMaxSize takes effect on the next add or remove.
     */
    private int maxSize = 10;
    /**
     * Entries may not contain this separator, so adds and removes turn each comma into a space.
     * For example, "a,b" is stored as the single entry "a b" and does not split into two entries
     * on the next read.
     */
    public static final String SEPARATOR = ",";
    /**
     * Rebuilt at the start of every add or remove, so nothing in it carries over between calls.
     */
    private static BoundedStack<String> historyStack;
    private static String searchHistoryKey = "search_history";
    private static String videoHistoryKey = "search_video_history";

    private SearchHistory(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Both this method and the constructor take the application context, so the static field never
     * keeps an activity.
     */
    public static SearchHistory getInstance(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext();
            instance = new SearchHistory(context.getApplicationContext());
        }
        return instance;
    }

    public void setMaxSize(int size) {
        maxSize = size;
    }

    public void addSearchHistory(String s) {
        if (s.contains(SEPARATOR)) {
            s = s.replace(SEPARATOR, " ");
        }

        historyStack = new BoundedStack<String>(maxSize);
        String str = PreferenceUtil.get(appContext, searchHistoryKey, "");
        if (StringUtils.isNotEmpty(str)) {
            // String.split drops trailing empty strings, so "a,b,," yields two entries.
            String[] arr = str.split(SEPARATOR);
            // Entries are pushed from the last stored to the first, so the first stored entry ends
            // up on top.
            for (int i = arr.length - 1; i >= 0; i--) {
                historyStack.push(arr[i]);
            }
        }
        // Removing an equal entry before the push keeps a repeated term only once, in the position
        // of the new entry.
        if (historyStack.contains(s)) {
            historyStack.remove(s);
        }
        historyStack.push(s);

        // The size is captured before the loop because each pop shrinks the stack. A separator
        // goes between items, with none after the last one.
        int temp = historyStack.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < temp; i++) {
            builder.append(historyStack.pop());
            if (i != temp - 1) {
                builder.append(SEPARATOR);
            }
        }
        PreferenceUtil.put(appContext, searchHistoryKey, builder.toString());
    }

    /**
     * Same steps as addSearchHistory, applied to the video key.
     */
    public void addVideoHistory(String s) {
        if (s.contains(SEPARATOR)) {
            s = s.replace(SEPARATOR, " ");
        }

        historyStack = new BoundedStack<String>(maxSize);
        String str = PreferenceUtil.get(appContext, videoHistoryKey, "");
        if (StringUtils.isNotEmpty(str)) {
            String[] arr = str.split(SEPARATOR);
            for (int i = arr.length - 1; i >= 0; i--) {
                historyStack.push(arr[i]);
            }
        }
        if (historyStack.contains(s)) {
            historyStack.remove(s);
        }
        historyStack.push(s);

        int temp = historyStack.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < temp; i++) {
            builder.append(historyStack.pop());
            if (i != temp - 1) {
                builder.append(SEPARATOR);
            }
        }
        PreferenceUtil.put(appContext, videoHistoryKey, builder.toString());
    }

    public static List<String> getSearchHistory() {
        String[] arr = getSearchHistoryArray();
        List<String> list;
        // The array is null only when nothing is stored, and that case becomes an empty list, so
        // callers never receive null.
        if (arr != null) {
            list = new ArrayList<String>();
            for (String s : arr) {
                list.add(s);
            }
        } else {
            list = new ArrayList<String>();
        }
        return list;
    }

    public static String[] getSearchHistoryArray() {
        String str = PreferenceUtil.get(appContext, searchHistoryKey, "");
        if (StringUtils.isNotEmpty(str)) {
            return str.split(SEPARATOR);
        }
        return null;
    }

    public void removeSearchHistory(String s) {
        if (s.contains(SEPARATOR)) {
            s = s.replace(SEPARATOR, " ");
        }

        historyStack = new BoundedStack<String>(maxSize);
        String str = PreferenceUtil.get(appContext, searchHistoryKey, "");
        if (StringUtils.isNotEmpty(str)) {
            String[] arr = str.split(SEPARATOR);
            for (int i = arr.length - 1; i >= 0; i--) {
                historyStack.push(arr[i]);
            }
        }
        if (historyStack.contains(s)) {
            historyStack.remove(s);
        }

        int temp = historyStack.size();
        // When the removal leaves nothing, the key is deleted rather than written as an empty
        // string.
        if (temp == 0) {
            clearSearchHistory();
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < temp; i++) {
            builder.append(historyStack.pop());
            if (i != temp - 1) {
                builder.append(SEPARATOR);
            }
        }
        PreferenceUtil.put(appContext, searchHistoryKey, builder.toString());

    }

    /**
     * Same steps as removeSearchHistory, applied to the video key.
     */
    public void removeVideoHistory(String s) {
        if (s.contains(SEPARATOR)) {
            s = s.replace(SEPARATOR, " ");
        }

        historyStack = new BoundedStack<String>(maxSize);
        String str = PreferenceUtil.get(appContext, videoHistoryKey, "");
        if (StringUtils.isNotEmpty(str)) {
            String[] arr = str.split(SEPARATOR);
            for (int i = arr.length - 1; i >= 0; i--) {
                historyStack.push(arr[i]);
            }
        }
        if (historyStack.contains(s)) {
            historyStack.remove(s);
        }
        int temp = historyStack.size();
        if (temp == 0) {
            clearVideoHistory();
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < temp; i++) {
            builder.append(historyStack.pop());
            if (i != temp - 1) {
                builder.append(SEPARATOR);
            }
        }
        PreferenceUtil.put(appContext, videoHistoryKey, builder.toString());

    }

    public static void clearSearchHistory() {
        PreferenceUtil.remove(appContext, searchHistoryKey);
    }

    public void clearVideoHistory() {
        PreferenceUtil.remove(appContext, videoHistoryKey);
    }

    /**
     * Writes empty strings to both keys rather than removing them as the single clear methods do.
     */
    public static void clearAllHistory() {
        PreferenceUtil.put(appContext, videoHistoryKey, "");
        PreferenceUtil.put(appContext, searchHistoryKey, "");
    }

    public List<String> getVideoHistory() {
        List<String> list;
        String[] arr = getVideoHistoryArray();
        if (arr != null) {
            list = new ArrayList<String>();
            for (String s : arr) {
                list.add(s);
            }
        } else {
            list = new ArrayList<String>();
        }
        return list;
    }

    private static String[] getVideoHistoryArray() {
        String str = PreferenceUtil.get(appContext, videoHistoryKey, "");
        if (StringUtils.isNotEmpty(str)) {
            return str.split(SEPARATOR);
        }
        return null;
    }
}
