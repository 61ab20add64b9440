package com.duapps.ad.video.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The video cache: downloads an ad's video into the app's cache folder under its cache key, and
 * finds it there again.
 */
public class DownloadHelper {
    private static final int TIMEOUT_MS = 15000;
    private static final DownloadHelper INSTANCE = new DownloadHelper();
    private volatile File mDir;

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mDir = new File(context.getCacheDir(), "duvideo");
    }

    /** @return the downloaded file, or null when it is not in the cache */
    public File getCachedFile(String key) {
        File file = mDir == null ? null : new File(mDir, key);
        return file != null && file.isFile() ? file : null;
    }

    /** Downloads {@code url} (blocking) unless it is cached; the file appears whole or not at all. */
    public File download(String url, String key) throws IOException {
        File file = getCachedFile(key);
        if (file != null) {
            return file;
        }
        if (mDir == null || !mDir.isDirectory() && !mDir.mkdirs()) {
            throw new IOException("no video cache folder");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        File tmp = new File(mDir, key + ".tmp");
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            file = new File(mDir, key);
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot keep " + file);
            }
            return file;
        } finally {
            tmp.delete();
            conn.disconnect();
        }
    }
}
