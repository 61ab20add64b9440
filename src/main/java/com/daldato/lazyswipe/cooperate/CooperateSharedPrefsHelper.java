/*
 * Reads another app's swipe timestamp by calling the get_du_swipe_time_stamp method on the
 * provider whose authority is that package name plus .DuSwipeCooProvider.
 */
package com.daldato.lazyswipe.cooperate;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.duapps.search.internal.util.DebugLog;

public class CooperateSharedPrefsHelper {

    public static long getTimeStamp(Context context, String packageName) {
        String WHERE = "content://" + packageName + ".DuSwipeCooProvider";
        Uri uri = Uri.parse(WHERE);
        Bundle result = null;
        try {
            result = context.getContentResolver().call(uri, "get_du_swipe_time_stamp", null, null);
        } catch (IllegalArgumentException e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logException("CooperateSharedPrefsHelper", "Get Du Swipe Time Stamp Exception: ", e);
            }
        } catch (SecurityException e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logException("CooperateSharedPrefsHelper", "Get Du Swipe Time Stamp Exception: ", e);
            }
        }
        // Bundle.getLong also yields 0 when the key is absent.
        return result == null ? 0 : result.getLong("du_swipe_time_stamp_key");
    }
}
