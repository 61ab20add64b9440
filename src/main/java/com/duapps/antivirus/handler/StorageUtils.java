/*
 * Storage helpers: whether primary external storage is mounted, its root path and paths under it,
 * a list of non-empty storage volume directories, and reading a text file from the app's assets.
 */
package com.duapps.antivirus.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {
    private static final String externalSdPath = getExternalStoragePath() + "/external_sd";
    private final static String[] blockedPackages = { "com.sec.knox.containeragent", };

    /** 外存儲卡是否已经MOUNT */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // True only for MEDIA_MOUNTED; a read-only mount counts as not mounted.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /** 获取外存儲路径 */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getExternalFile(String filePath) {
        // filePath is resolved relative to the primary external storage root, so "a/b.txt" becomes
        // that root followed by /a/b.txt.
        File file = new File(Environment.getExternalStorageDirectory(), filePath);
        return file.getAbsolutePath();
    }

    @SuppressLint("NewApi")
    public static String[] getStorageVolumePaths(Context context) {
        String[] paths = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                // getVolumePaths is not part of the public StorageManager API, so it is looked up
                // and called by reflection; each of the four caught reflection failures is logged
                // and leaves paths null.
                Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
                getVolumePathsMethod.setAccessible(true);
                paths = (String[]) getVolumePathsMethod.invoke(storageManager);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Fallback when reflection gave nothing: the primary external directory, if it is mounted
        // and exists.
        if (paths == null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File extSDStorage = Environment.getExternalStorageDirectory();
            if (extSDStorage.exists()) {
                paths = new String[] { extSDStorage.getAbsolutePath() };
            }
        }
        List<String> trimedPaths = new ArrayList<String>();
        if (paths != null && paths.length > 0) {
            File file;
            String[] childs;
            // Only directories that list at least one entry are kept, which drops empty or
            // unreadable mount points; file.list() returns null when the directory cannot be read.
            for (String item : paths) {
                file = new File(item);
                if (file.isDirectory()) {
                    childs = file.list();
                    if (childs != null && childs.length > 0) {
                        trimedPaths.add(item);
                    }
                }
            }
        }
        // Returns null rather than an empty array when no path survives, so callers must check for
        // null.
        return trimedPaths.isEmpty() ? null : trimedPaths.toArray(new String[trimedPaths.size()]);
    }

    /**
     * 通过assets目录下文件的路径从assets中取得文件内容返回
     * 
     * @param path 文件名称，带扩展名
     * @return 文本内容，如果文件读取失败返回null
     */
    public static String readAssetText(Context context, String path) {
        String text = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        try {
            // Copies the asset into memory in 4096-byte chunks; read returns -1 at the end of the
            // stream, which stops the loop.
            bis = new BufferedInputStream(context.getAssets().open(path));
            byte[] buffer = new byte[4096];
            int len = -1;
            while ((len = bis.read(buffer)) > 0) {
                byteOutStream.write(buffer, 0, len);
            }
            // toString decodes the bytes with the platform default charset.
            text = byteOutStream.toString();
        } catch (IOException e) {
            // On any IOException, including a missing asset, text stays null; the finally block
            // closes the stream whether or not reading succeeded.
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }
}
