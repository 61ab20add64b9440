/*
 * Reads timestamps that another installed app publishes through a content provider whose authority
 * is the given package name plus a fixed suffix. Each reader calls a named provider method and
 * takes a long from the returned Bundle. Both return 0 when the provider is missing, refuses
 * access or returns nothing, so callers treat 0 as no value.
 */
package com.lemon.sweetcandy.cooperate;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.lemon.sweetcandy.util.DebugLog;

public class CandyTimeStampReader {

    public static long getDuCandyTimeStamp(Context context, String pkgName) {
        Bundle result = null;
        // Nothing checks pkgName here: an unknown authority makes call() throw
        // IllegalArgumentException, which is caught below and yields 0.
        Uri uri = Uri.parse("content://" + pkgName + ".DuCandyCooProvider");
        try {
            result = context.getContentResolver().call(uri, "get_du_candy_time_stamp",
                    null, null);
        } catch (IllegalArgumentException e) {
            if (DebugLog.enabled) {
                DebugLog.log("CooperateSharedPrefsHelper", "Get Du Candy Time Stamp Exception: ", e);
            }
        } catch (SecurityException e) {
            if (DebugLog.enabled) {
                DebugLog.log("CooperateSharedPrefsHelper", "Get Du Candy Time Stamp Exception: ", e);
            }
        }

        // A Bundle that lacks the key also gives 0, since Bundle.getLong defaults to 0, so a
        // missing key and a missing provider look the same to callers.
        return result != null ? result.getLong("du_candy_time_stamp_key") : 0;
    }

    public static long getDuCandyLastTimeStamp(Context context, String pkgName) {
        Bundle result = null;
        Uri uri = Uri.parse("content://" + pkgName + ".DuCandyCooProvider");
        try {
            result = context.getContentResolver().call(uri, "get_du_candy_last_time_stamp",
                    null, null);
        } catch (IllegalArgumentException e) {
            if (DebugLog.enabled) {
                DebugLog.log("CooperateSharedPrefsHelper", "Get Du Candy Last Time Stamp Exception: ", e);
            }
        } catch (SecurityException e) {
            if (DebugLog.enabled) {
                DebugLog.log("CooperateSharedPrefsHelper", "Get Du Candy Last Time Stamp Exception: ", e);
            }
        }

        return result != null ? result.getLong("du_candy_last_time_stamp_key") : 0;
    }
}
