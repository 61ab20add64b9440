package com.baidu.scenery.dispatcher;

import android.content.Context;
import android.net.Uri;

/**
 * The Play store referrer of a promotion: this app as source, the entry that showed it as medium
 * and the channel, encoded to be appended after "&referrer=".
 */
public final class ReferrerHelper {
    private ReferrerHelper() {
    }

    public static String getReferrer(Context context, String entry, String channel) {
        String pkg = context.getPackageName();
        return Uri.encode("utm_source=" + pkg + "&utm_medium=" + entry + "&pid=" + pkg + "&bdct=" + channel);
    }
}
