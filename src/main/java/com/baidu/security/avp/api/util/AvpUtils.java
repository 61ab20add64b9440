package com.baidu.security.avp.api.util;

import android.os.Build;
import android.util.Log;

import com.baidu.security.avp.api.config.AvpFeatureConfig;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AvpUtils {

    public static void logException(Throwable e) {
        if (AvpFeatureConfig.DEBUG) {
            Log.w("avpsdk", e);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies the native libraries (lib/ABI/*.so) of the APK or plugin at zipPath into dir, by file
     * name: of each name, the copy of the ABI that the device prefers most. Returns how many were
     * written.
     */
    public static int unzipNativeLibs(String zipPath, String dir) {
        int count = 0;
        if (zipPath == null || !new File(zipPath).isFile()) {
            return 0;
        }
        String[] abis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Build.SUPPORTED_ABIS
                : new String[] {Build.CPU_ABI, Build.CPU_ABI2};
        Map<String, Integer> written = new HashMap<String, Integer>();
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory() || !name.startsWith("lib/") || !name.endsWith(".so")) {
                    continue;
                }
                String file = name.substring(name.lastIndexOf('/') + 1);
                int rank = Arrays.asList(abis).indexOf(new File(name).getParentFile().getName());
                Integer best = written.get(file);
                if (rank < 0 || best != null && best <= rank) {
                    continue;
                }
                File out = new File(dir, file);
                InputStream in = zip.getInputStream(entry);
                FileOutputStream os = new FileOutputStream(out);
                try {
                    byte[] buffer = new byte[8192];
                    int r;
                    while ((r = in.read(buffer)) != -1) {
                        os.write(buffer, 0, r);
                    }
                    if (written.put(file, rank) == null) {
                        count++;
                    }
                } finally {
                    closeQuietly(in);
                    closeQuietly(os);
                }
            }
        } catch (IOException e) {
            logException(e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
        return count;
    }
}
