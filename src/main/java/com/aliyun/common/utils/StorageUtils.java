package com.aliyun.common.utils;

import android.content.Context;

import java.io.File;

/**
 * 存储目录工具
 */
public class StorageUtils {

    /**
     * 应用的文件目录：优先外部存储上的应用目录，不可用时用内部 files 目录
     */
    public static File getFilesDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }
}
