package com.duapps.antivirus.data;

import android.content.Context;

import com.daldato.library.DxLibrary;
import com.duapps.antivirus.base.SdkPrefs;
import com.duapps.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A data file shipped in the assets and copied out on first use: the copy is made again when the
 * bundled version is newer than the one stored under getVersionKey (in SdkPrefs), or when the file
 * is gone.
 */
public abstract class AssetDataUpdater {

    public abstract String getVersionKey();

    public abstract File getTargetFile(Context context);

    public abstract int getStoredVersion();

    public abstract int getAssetVersion();

    public abstract String getAssetPath();

    /** Returns true when the file is in place at the bundled version (copied now or before). */
    public boolean copyAssetToFile() {
        Context context = DxLibrary.getContext();
        File target = getTargetFile(context);
        if (target.exists() && getStoredVersion() >= getAssetVersion()) {
            return true;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(getAssetPath());
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            target.delete();
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        SdkPrefs.putInt(context, getVersionKey(), getAssetVersion());
        return true;
    }
}
