package com.baidu.common.pkgutil;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.baidu.common.sdkutil.AppContextHolder;

/**
 * Package, network and icon helpers of the grid SDK: the package checks and app launch of
 * AppContextHolder, plus opening a link, the active network type and icon scaling.
 */
public class AppUtil extends AppContextHolder {

    /**
     * Opens the link in whatever app handles it (the store for market links, else a browser).
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * "wifi", "mobile", or "none" when no network is connected.
     */
    public static String getActiveNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * Scales the bitmap down, keeping its proportions, so that neither side is above maxDp dp;
     * a smaller bitmap is returned as it is, and null when there is none.
     */
    public static Bitmap scaleBitmapIfLarger(Context context, Bitmap bitmap, int maxDp) {
        if (bitmap == null) {
            return null;
        }
        int max = Math.round(maxDp * context.getResources().getDisplayMetrics().density);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= max && height <= max) {
            return bitmap;
        }
        float scale = Math.min((float) max / width, (float) max / height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
