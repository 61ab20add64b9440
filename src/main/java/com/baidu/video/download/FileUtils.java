/*
 * Builds cache file paths for downloads under a "video_gif" folder on external storage, naming
 * each file by the MD5 hex of its URL, and reports free space on the data and external partitions.
 */
package com.baidu.video.download;

import android.os.Environment;
import android.os.StatFs;

import com.baidu.scenery.helper.SceneryLog;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件工具类,网络获取的文件的保存路径
 */
public class FileUtils {
    /**
     * Result is <external>/video_gif/<videoType>/<md5 of url>, or null when external storage is
     * not mounted writable; no videoType folder is created here.
     */
    public static String getFilePath(String url, String videoType) {
        File cacheDir;
        if (isSdCardAvailable()) {
            cacheDir = new File(getGifCacheDir() + File.separator
                    + videoType + File.separator + md5(url));
        } else {
            return null;
        }
        return cacheDir.getPath();
    }

    public static boolean isSdCardAvailable() {
        String status = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(status) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(status);
    }

    public static String getGifCacheDir() {
        File cacheDir = null;
        try {
            cacheDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/video_gif");
            // mkdir creates only the last level; on any exception the path falls back to a fixed
            // sdcard location created with mkdirs.
            cacheDir.mkdir();
        } catch (Exception e) {
            cacheDir = new File("/sdcard/video_gif");
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            // getBytes uses the platform default charset. If MD5 is unavailable the URL itself is
            // returned as the name.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            return bytesToHex(hash);
        } catch (NoSuchAlgorithmException e) {
            if (SceneryLog.isEnabled()) {
                e.printStackTrace();
            }
        }
        return string;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a signed byte into 0..255, e.g. -1 becomes 255 and prints "ff"; values
            // under 16 get a leading zero, so 10 prints "0a" and an MD5 digest becomes 32
            // characters.
            int countInt = bytes[i] & 0xFF;
            if (countInt < 16) {
                stringBuffer.append('0' + Integer.toHexString(countInt));
            } else if (countInt >= 16) {
                stringBuffer.append(Integer.toHexString(countInt));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 获得data分区剩余空间
     */
    public static long getDataFreeSize() {
        return getFreeSize(Environment.getDataDirectory());
    }

    /**
     * 获得SD卡剩余空间
     */
    public static long getSdCardFreeSize() {
        return getFreeSize(Environment.getExternalStorageDirectory());
    }

    private static long getFreeSize(File path) {
        long freeSpace = 0;
        // A path that does not exist reports 0 bytes free.
        if (path.exists()) {
            StatFs stat = new StatFs(path.getAbsolutePath());
            // Casting to long before multiplying keeps the product from overflowing int on large
            // partitions.
            freeSpace = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        }
        return freeSpace;
    }
}
