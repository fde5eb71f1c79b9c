/*
 * Reports free bytes on the internal data partition and on external storage from each root's
 * filesystem statistics; -1 marks unmounted external storage.
 */
package com.weltalor.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储空间查询（下载更新包前判断空间是否够用）
 */
public class MemoryStatus {

    /**
     * 外部存储是否已挂载可写
     */
    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 内部存储可用字节数
     */
    public static long getAvailableInternalMemorySize() {
        return availableBytes(Environment.getDataDirectory());
    }

    /**
     * 外部存储可用字节数，未挂载时为 -1
     */
    public static long getAvailableExternalMemorySize() {
        if (!externalMemoryAvailable()) {
            return -1;
        }
        return availableBytes(Environment.getExternalStorageDirectory());
    }

    private static long availableBytes(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        // Free blocks times block size, both longs: 1,000 blocks of 4,096 bytes give 4,096,000.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
