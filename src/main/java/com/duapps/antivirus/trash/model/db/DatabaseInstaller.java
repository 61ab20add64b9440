/*
 * Copies the bundled CTD asset into the app's database directory once per DB_VERSION, replacing
 * whatever file or directory already sits at that path. The asset is written to a temp file first
 * and then renamed onto the database path. The version under oversea_trash_db in TrashConfig is
 * stored only after the rename succeeds, so a failed run is retried on the next call.
 */
package com.duapps.antivirus.trash.model.db;

import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.trash.TrashConfig;
import com.duapps.antivirus.trash.util.FileSizeCalc;
import com.duapps.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DatabaseInstaller {

    private static final int DB_VERSION = 12;

    public static void installDatabase() {
        File target = null;
        Context context = AntivirusApp.getInstance();

        // A stored 12 means the current asset is already in place; the default of -1 never
        // matches.
        if (TrashConfig.getInt(AntivirusApp.getInstance(), "oversea_trash_db", -1) == DB_VERSION) {
            return;
        }

        File databasePath = context.getDatabasePath("CTD");
        File dbDirectory = databasePath.getParentFile();
        if (!dbDirectory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dbDirectory.mkdirs();
        }

        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (databasePath.isDirectory()) {
                FileSizeCalc.deleteDirectory(databasePath);
            } else if (databasePath.exists()) {
                //noinspection ResultOfMethodCallIgnored
                databasePath.delete();
            }

            // Only a fully written temp file is renamed into place, so the database path never
            // holds a partial copy.
            target = File.createTempFile("CTD", null, dbDirectory);
            in = context.getAssets().open("CTD");
            out = new FileOutputStream(target);
            byte[] buff = new byte[1024];
            int len;
            while ((len = in.read(buff)) > 0) {
                out.write(buff, 0, len);
            }
            out.flush();
            if (!target.renameTo(databasePath)) {
                throw new RuntimeException("renameTo failed");
            }
            TrashConfig.setInt(context, "oversea_trash_db", DB_VERSION);
        } catch (Exception ignored) {
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            // After a successful rename the temp file no longer exists, so this only removes a
            // copy left behind by an exception that the empty catch dropped.
            if (target != null && target.exists()) {
                target.delete();
            }
        }
    }
}
