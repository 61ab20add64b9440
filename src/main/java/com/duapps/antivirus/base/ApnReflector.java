package com.duapps.antivirus.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Switches mobile data on old systems (API 8 and below) by renaming the APN entries of the
 * carrier table: a disabled entry carries a suffix on its apn and type, so no connection matches.
 */
class ApnReflector {
    private static final Uri CARRIERS = Uri.parse("content://telephony/carriers");
    private static final String SUFFIX = "_off";

    static boolean enableApn(Context context) {
        return rename(context, false);
    }

    static boolean disableApn(Context context) {
        return rename(context, true);
    }

    /**
     * Returns true when at least one entry was changed.
     */
    private static boolean rename(Context context, boolean disable) {
        Cursor c = context.getContentResolver().query(CARRIERS, new String[]{"_id", "apn", "type"}, null, null, null);
        if (c == null) {
            return false;
        }
        int changed = 0;
        try {
            while (c.moveToNext()) {
                String apn = c.getString(1);
                String type = c.getString(2);
                String newApn = toggle(apn, disable);
                if (newApn.equals(apn == null ? "" : apn)) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("apn", newApn);
                values.put("type", toggle(type, disable));
                changed += context.getContentResolver().update(CARRIERS, values, "_id=?",
                        new String[]{c.getString(0)});
            }
        } finally {
            c.close();
        }
        return changed > 0;
    }

    static String toggle(String value, boolean disable) {
        String v = value == null ? "" : value;
        boolean off = v.endsWith(SUFFIX);
        if (disable) {
            return off ? v : v + SUFFIX;
        }
        return off ? v.substring(0, v.length() - SUFFIX.length()) : v;
    }
}
