package com.evsavel.duprivacylock.applist;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.base.BaseActivity;

/**
 * The phone's contacts and call log as seen by the hidden-calls screens (empty also when they
 * can't be read), and the relock on leaving a screen.
 */
public class SystemDataUtils {

    public static boolean isContactsEmpty() {
        return isEmpty(ContactsContract.Contacts.CONTENT_URI);
    }

    public static boolean isCallLogEmpty() {
        return isEmpty(CallLog.Calls.CONTENT_URI);
    }

    private static boolean isEmpty(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = AntivirusApp.getInstance().getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
            return cursor == null || cursor.getCount() == 0;
        } catch (RuntimeException e) {
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void enableLockIfNeeded() {
        BaseActivity.lockIfNeeded(AntivirusApp.getInstance());
    }
}
