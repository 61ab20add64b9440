package com.rensaza.service.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.rensaza.service.AppState;

import java.util.Locale;

/**
 * Phone number checks and formatting, and the number's last call in the call log.
 */
public class NumberUtil {
    private static final NumberUtil INSTANCE = new NumberUtil();

    public static NumberUtil getInstance() {
        return INSTANCE;
    }

    /** A dialable number of 3 digits or more. */
    public static boolean isPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String digits = PhoneNumberUtils.stripSeparators(number);
        return digits != null && digits.replace("+", "").length() >= 3 && PhoneNumberUtils.isGlobalPhoneNumber(digits);
    }

    /** The number in the local format, or null when it can't be formatted. */
    public static String formatNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        return PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
    }

    private Cursor lastCall(String number, String column) {
        Context context = AppState.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(number)) {
            return null;
        }
        try {
            return context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{column},
                    CallLog.Calls.NUMBER + "=?", new String[]{number}, CallLog.Calls.DATE + " DESC");
        } catch (SecurityException e) {
            return null;
        }
    }

    private long lastCallValue(String number, String column, long none) {
        Cursor c = lastCall(number, column);
        if (c == null) {
            return none;
        }
        try {
            return c.moveToFirst() ? c.getLong(0) : none;
        } finally {
            c.close();
        }
    }

    /** The type (CallLog.Calls.*_TYPE) of the number's last call, or 0 when there is none. */
    public int getCallType(String number) {
        return (int) lastCallValue(number, CallLog.Calls.TYPE, 0);
    }

    /** The time of the number's last call, or 0. */
    public long getLastCallTime(String number) {
        return lastCallValue(number, CallLog.Calls.DATE, 0);
    }

    /** Nothing to load ahead: contacts are asked when needed. */
    public static NumberUtil init() {
        return INSTANCE;
    }

    /** The contact's name for the number, or null when it is no contact. */
    public static String getCachedName(String number) {
        Context context = AppState.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(number)) {
            return null;
        }
        android.net.Uri uri = android.net.Uri.withAppendedPath(android.provider.ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                android.net.Uri.encode(number));
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME},
                    null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static boolean isContact(String number) {
        return getCachedName(number) != null;
    }

    /** A number that the lookup server knows by name (a business, say). */
    public static boolean isVerifiedNumber(String number) {
        Context context = AppState.getInstance().getContext();
        com.rensaza.service.data.CallInfo info = context == null ? null
                : com.rensaza.service.data.CallInfoStore.of(context).find(number);
        return info != null && !TextUtils.isEmpty(info.name);
    }
}
