package com.daldato.library.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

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

    /**
     * The address of one of the app's files for another app, such as the package installer: from
     * Android 7 on a content URI of the app's file provider (the intent must grant read access).
     */
    public static Uri getShareableUri(Context c, File f) {
        return Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(c, c.getPackageName() + ".fileprovider", f) : Uri.fromFile(f);
    }
}
