package com.daldato.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** A named preferences file of the app. */
public class BasePrefs {
    protected final SharedPreferences prefs;

    public BasePrefs(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
