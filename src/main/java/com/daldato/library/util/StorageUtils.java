package com.daldato.library.util;

import android.content.Context;
import android.os.Environment;

import com.daldato.library.DxLibrary;

import java.io.File;

public final class StorageUtils {
    private StorageUtils() {
    }

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The directory downloads go to: the app's own files on the internal storage when isRom or
     * when no SD card is mounted, else the app's external files; sub, when given, below it.
     */
    public static File getDownloadDir(boolean isRom, String sub) {
        Context c = DxLibrary.getContext();
        File base = null;
        if (c != null) {
            base = !isRom && isSdcardMounted() ? c.getExternalFilesDir("download") : null;
            if (base == null) {
                base = new File(c.getFilesDir(), "download");
            }
        } else {
            base = new File(System.getProperty("java.io.tmpdir"), "dx-download");
        }
        return sub == null ? base : new File(base, sub);
    }
}
