/*
 * Holds a BasePrefs field; getPrefsKey ignores its Context and returns the same constant string on
 * every call.
 */
package com.duapps.antivirus.base;

import android.content.Context;

import com.daldato.common.prefs.BasePrefs;

public class PrefsHelper {

    private static BasePrefs prefs = null;

    public static String getPrefsKey(Context context) {
        return "";
    }
}
