/*
 * Reports on the primary external storage: whether it is mounted, its root directory and absolute
 * path, whether enough free space remains, and whether it can be read and written. Each query
 * checks the mount state first and returns null or false when the storage is not mounted.
 */
package com.ab.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCard {
    /**
     * <p>
     * 描述:判断SDCARD是否已经装载
     * </p>
     * 
     * @return
     */
    public static boolean isMount() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * <p>
     * 描述：取得外部储存设备的文件（SD卡）
     * </p>
     * 
     * @return 文件
     */
    public static File getFile() {
        if (isMount()) {
            return Environment.getExternalStorageDirectory();
        } else {
            // getAbsPath relies on null here to mean the storage is not mounted.
            return null;         
        }
    }

    /**
     * <p>
     * 描述:取得外部储存设备的路径（SD卡）
     * </p>
     * 
     * @return 绝对路径
     */
    public static String getAbsPath() {
        File file = getFile();

        if (file != null) {
            return file.getAbsolutePath();
        } else {
            return null;
        }

    }

    /**
     * <p>
     * 描述:判断SD卡的（外部存储设备）容量是否大于指定的容量
     * </p>
     * 
     * @param sizeMb
     *        文件的大小（单位MB）
     * @return boolean
     */
    public static boolean isRemainingMemory(int sizeMb) {
        if (isMount()) {
            String sdcard = getAbsPath();
            StatFs stat = new StatFs(sdcard);

            // 获取block的SIZE
            long blockSize = stat.getBlockSize();
            // 可使用的Block的数量
            long availableBlocks = stat.getAvailableBlocks();
            // 剩下的内存量
            long remainingMemory = (availableBlocks * blockSize) / 1024 / 1024;
            // Free space is available blocks times block size, truncated to whole megabytes: 1000
            // blocks of 4096 bytes is 4,096,000 bytes, which becomes 3 MB, so a request for 4 MB
            // returns false.
            if (remainingMemory >= sizeMb) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * <p>
     * 描述:判断SD卡的（外部存储设备）是否允许读取写入
     * </p>
     * @return boolean是否可以读取写入
     */
    public static boolean isCanRW() {
        if (isMount()) {
            File f = getFile();
            // The root directory must allow both reading and writing for this to return true.
            if (f.canRead() && f.canWrite()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
