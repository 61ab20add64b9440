/*
 * Commits a SharedPreferences editor with apply(), which writes the changes to disk
 * asynchronously.
 */
package com.duapps.antivirus.base;

import android.content.SharedPreferences;

public class EditorUtil {

    @Deprecated
    public static void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
