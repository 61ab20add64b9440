package com.daldato.DXStatService.stat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The install's token: made once, kept in preferences, sent with stats and server requests. */
public final class TokenManager {
    private static final String PREFS = "dx_stat";
    private static final String KEY = "token";

    private TokenManager() {
    }

    public static synchronized String getToken(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = p.getString(KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString(KEY, token).apply();
        }
        return token;
    }
}
