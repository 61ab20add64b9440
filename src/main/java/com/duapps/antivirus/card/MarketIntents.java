/*
 * Builds an ACTION_VIEW intent for this app's store details URL, keyed by its own package name, or
 * returns null when neither the store package nor any browser-capable activity is present. With
 * the store installed, the intent is pinned to that package and the HomeKeyOverlay singleton's
 * showDelayed runs before returning. Otherwise the unpinned http URL is left for whatever browser
 * resolves it.
 */
package com.duapps.antivirus.card;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.duapps.antivirus.security.antivirus.rate.HomeKeyOverlay;

public class MarketIntents {

    public static Intent buildMarketIntent(Context context) {

        Uri uri = Uri.parse("http://market.android.com/details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        boolean hasGMS = isPackageInstalled(context, "com.android.vending");
        if (hasGMS) {
            intent.setPackage("com.android.vending");
            HomeKeyOverlay.getInstance().showDelayed();
        } else {
            boolean hasBrowser = false;
            //  当前系统是否有可触发 action=VIEW 的浏览器应用
            Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com"));

            PackageManager pm = context.getPackageManager();
            // Only default-category activities count, since MATCH_DEFAULT_ONLY is the set an
            // implicit startActivity can reach.
            if (pm.resolveActivity(intentBrowser, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                hasBrowser = true;
            }

            if (!hasBrowser) {
                return null;
            }
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    private static boolean isPackageInstalled(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
