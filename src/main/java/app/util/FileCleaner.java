package app.util;

import android.content.Context;

/**
 * The token that the config request carries: this install's id.
 */
public final class FileCleaner {
    private FileCleaner() {
    }

    public static String getToken(Context context) {
        return context == null ? "" : DeviceInfo.getUuid();
    }
}
