package com.duapps.ad.taboola;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.duapps.ad.entity.AdData;

/**
 * Opens a clicked Taboola ad's link in the browser.
 */
public class TaboolaClickManager {
    private static TaboolaClickManager sInstance;
    private final Context mContext;

    private TaboolaClickManager(Context context) {
        mContext = context;
    }

    public static synchronized TaboolaClickManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TaboolaClickManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void onClick(AdData data) {
        if (TextUtils.isEmpty(data.playUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.playUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser on the device
        }
    }
}
