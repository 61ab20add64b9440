package com.rensaza.service.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class SdkStatus {
    private SdkStatus() {
    }

    /** Opens the link (e.g. a Play Store page) in whatever app shows it. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.debug("whosdk", "nothing opens " + url);
        }
    }
}
