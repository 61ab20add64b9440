/*
 * Caches one advertising identifier for the process in static fields and fills it with at most one
 * background task at a time. getAdId returns whatever is cached and, while the cache is still
 * null, calls startFetch. The task's result is handed back on the main thread to storeAdId, which
 * stores it and clears the fetching flag so that a later fetch may start.
 */
package com.duapps.search.internal.util;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

/**
 * 取Google Play广告Id的方法，如果cache中取不到，就返回空串，并在后台去取
 * 同时要阻止多次取，即正在取的时候不会再取
 */
public class AdIdCache {
    /**
     * Null until a fetch completes. Afterwards any result is non-null, including the empty string
     * from a failed lookup, so getAdId stops starting fetches.
     */
    static String adId;

    static boolean fetching = false;

    public static void startFetch(final Context context) {
        if (!fetching) {
            // do it in background
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String ad = "";
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
                        // A missing info object or the user's limit-ad-tracking setting both send
                        // the lookup to the fallback chain instead of using the advertising
                        // identifier.
                        if (adInfo == null || adInfo.isLimitAdTrackingEnabled()) {
                            // 没有可用的广告Id时，使用android id，再不行就生成uuid
                            ad = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                            // When the secure settings store has no Android ID, a UUID is built
                            // from the current time in milliseconds and twice that value, so it
                            // depends only on the clock at this moment.
                            if (ad == null) {
                                ad = new UUID(System.currentTimeMillis(), System.currentTimeMillis() * 2).toString();
                            }
                        } else {
                            ad = adInfo.getId();
                        }
                    } catch (Exception e) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logException("GoogleAdvertiseIdHelper", "get User Id Exception: ", e);
                        }
                        // Any failure, including the Play services call throwing, yields the empty
                        // string as the result.
                        ad = "";
                    }

                    return ad;
                }

                @Override
                protected void onPostExecute(String s) {
                    storeAdId(s);
                }

                protected void storeAdId(String s) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebug("GoogleAdvertiseIdHelper", "get User Id: " + s);
                    }

                    adId = s;
                    fetching = false;
                }
            }.execute();

            if (DebugLog.debugEnabled) {
                DebugLog.logDebug("GoogleAdvertiseIdHelper", "start get User Id Task");
            }

            fetching = true;
        }
    }

    public static String getAdId(Context context) {
        String ad = "";
        if (adId == null) {
            startFetch(context);
        } else {
            ad = adId;
        }

        return ad;
    }
}
