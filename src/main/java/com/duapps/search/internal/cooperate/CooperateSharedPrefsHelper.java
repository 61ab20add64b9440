/*
 * Asks the target package's DuSearchCooProvider for its du search time stamp; a missing provider,
 * a refused call or an absent key each yield 0.
 */
package com.duapps.search.internal.cooperate;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.duapps.search.internal.util.DebugLog;

public class CooperateSharedPrefsHelper {
    public static long getDuSearchTimeStamp(Context context, String targetPkg) {
        Uri uri = Uri.parse("content://" + targetPkg + ".DuSearchCooProvider");
        Bundle ret = null;
        try {
            // IllegalArgumentException covers an unknown authority, and SecurityException a
            // provider that refuses this caller.
            ret = context.getContentResolver().call(uri, "get_du_search_time_stamp", null, null);
        } catch (IllegalArgumentException | SecurityException e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logException("CooperateSharedPrefsHelper", "Get Du Search Time Stamp Exception: ", e);
            }
        }
        return ret == null ? 0 : ret.getLong("du_search_time_stamp_key");
    }
}
