/*
 * Preference provider whose authority is the package name plus ".provider.toolbox.configs".
 * onCreate sets that authority on SharedPrefsProvider before the superclass's onCreate runs, and
 * other code can also call init.
 */
package com.duapps.ad.stats;

import android.content.Context;

import com.daldato.common.prefs.SharedPrefsProvider;

public class SharedPrefsProviderToolbox extends SharedPrefsProvider {

    public static final String AUTHORITY_SUFFIX = ".provider.toolbox.configs";

    @Override
    public boolean onCreate() {
        init(getContext());
        return super.onCreate();
    }

    public static void init(Context context) {
        String packageName = context.getPackageName() + AUTHORITY_SUFFIX;
        SharedPrefsProvider.setAuthority(packageName);
    }

}
