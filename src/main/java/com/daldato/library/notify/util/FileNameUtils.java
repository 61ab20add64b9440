package com.daldato.library.notify.util;

import android.net.Uri;
import android.text.TextUtils;

public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** The last path segment of the URI, or a name made from its hash when it has none. */
    public static String fromUri(String uri) {
        String name = uri == null ? null : Uri.parse(uri).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "dl_" + Integer.toHexString(String.valueOf(uri).hashCode());
        }
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
