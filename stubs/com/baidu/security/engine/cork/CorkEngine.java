package com.baidu.security.engine.cork;

import android.content.Context;

import com.baidu.security.engine.cork.model.CorkVulnItem;

import java.util.List;

/**
 * Stand-in for the vulnerability engine over the native library libcork.so, which cannot be had.
 * init fails as the engine does without its library, so callers take their error path.
 */
public class CorkEngine {
    private static CorkEngine sInstance;

    public static synchronized CorkEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CorkEngine();
        }
        return sInstance;
    }

    public void init(String libraryPath) {
        throw new UnsatisfiedLinkError("libcork.so is not available: " + libraryPath);
    }

    public List<CorkVulnItem> getVulnItems() {
        throw new UnsatisfiedLinkError("libcork.so is not available");
    }

    public int scanApk(String apkPath) {
        throw new UnsatisfiedLinkError("libcork.so is not available");
    }
}
