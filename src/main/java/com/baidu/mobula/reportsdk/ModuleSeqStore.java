/*
 * Persists one long sequence number in a private SharedPreferences file and returns 0 when none
 * has been stored yet.
 */
package com.baidu.mobula.reportsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class ModuleSeqStore {
    @SuppressWarnings("deprecation")
    private static void commitEditor(SharedPreferences.Editor editor) {
        // apply() exists only from API 9, so Froyo and older write synchronously with commit(),
        // while newer versions queue the write asynchronously.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
    
    public static void setLastModifiedSeq(Context ctx, long seq) {
        SharedPreferences pref = ctx.getSharedPreferences("_duscene_module_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("last_modified_seq", seq);
        commitEditor(editor);
    }
    
    public static long getLastModifiedSeq(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("_duscene_module_prefs", Context.MODE_PRIVATE);
        return pref.getLong("last_modified_seq", 0);
    }
}
