package com.d.emergency.download;

import android.content.Context;

import com.d.emergency.EmergencyManager;
import com.daldato.library.notify.util.FileNameUtils;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** Where the download of the URL (or file name) is kept: the app's files, emergency/NAME, or dir/NAME. */
    public static String resolveFile(String urlOrName, String dir) {
        String name = FileNameUtils.fromUri(urlOrName);
        if (!name.endsWith(".apk")) {
            name = name + ".apk";
        }
        File base;
        if (dir != null) {
            base = new File(dir);
        } else {
            Context c = EmergencyManager.getInstance().getContext();
            File ext = c == null ? null : c.getExternalFilesDir("emergency");
            base = ext != null ? ext : new File(c == null ? System.getProperty("java.io.tmpdir") : c.getFilesDir().getPath(), "emergency");
        }
        return new File(base, name).getAbsolutePath();
    }
}
