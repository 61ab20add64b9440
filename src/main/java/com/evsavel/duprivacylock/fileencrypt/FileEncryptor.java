package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The vault engine. A protected file keeps its bytes but is renamed to its path plus ".dupx", and
 * its MediaStore row is marked encrypted (media_type offset by 10000/20000, mime application/data),
 * which is what the lists, the thumbnail decoder and the preview read back. Recovering strips the
 * suffix and restores the row.
 */
public class FileEncryptor {

    static final String SUFFIX = ".dupx";

    /** One file at a time, so a rename and its row update never interleave with another. */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    /** Refreshes the stored hidden-image and hidden-video counts. */
    public static void init(Context context) {
        MediaStoreUtil.saveEncryptedCounts(context.getApplicationContext());
    }

    /** How many files the vault holds (images, videos and others). */
    public static int getEncryptedCount() {
        return MediaStoreUtil.queryEncryptedItems(AntivirusApp.getInstance()).length;
    }

    /** Hides one media file; false when it is already hidden, missing or cannot be renamed. */
    public static boolean protectFile(Context context, MediaStoreItem item) {
        String path = item.getPath();
        if (path == null || path.toLowerCase().endsWith(SUFFIX)) {
            return false;
        }
        File target = new File(path + SUFFIX);
        if (!new File(path).renameTo(target)) {
            return false;
        }
        item.setPath(target.getPath());
        return MediaStoreUtil.markAsEncrypted(context, item);
    }

    /** Brings the hidden file with this MediaStore id back under its own name. */
    public static boolean recoverById(Context context, int id) {
        MediaStoreItem item = new MediaStoreItem(context, id);
        String path = item.getPath();
        if (path == null || !path.toLowerCase().endsWith(SUFFIX)) {
            return false;
        }
        File target = new File(MediaUtils.stripDupxExtension(path));
        if (!new File(path).renameTo(target)) {
            return false;
        }
        item.setPath(target.getPath());
        return MediaStoreUtil.markAsDecrypted(context, item);
    }
}
