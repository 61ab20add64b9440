package com.rensaza.service.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saved lookups of numbers and the user's own block list.
 */
public class CallInfoStore {
    private static CallInfoStore sInstance;
    private final SharedPreferences infos;
    private final SharedPreferences blocked;

    private CallInfoStore(Context context) {
        infos = context.getSharedPreferences("whosdk_call_info", Context.MODE_PRIVATE);
        blocked = context.getSharedPreferences("whosdk_block_list", Context.MODE_PRIVATE);
    }

    public static synchronized CallInfoStore of(Context context) {
        if (sInstance == null) {
            sInstance = new CallInfoStore(context.getApplicationContext());
        }
        return sInstance;
    }

    /** @return the saved info of the number, or null */
    public CallInfo find(String number) {
        String json = number == null ? null : infos.getString(number, null);
        if (json == null) {
            return null;
        }
        try {
            return CallInfo.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void save(CallInfo info) {
        if (info.number == null) {
            return;
        }
        try {
            infos.edit().putString(info.number, info.toJson().toString()).apply();
        } catch (JSONException e) {
            // all values are plain strings and numbers
        }
    }

    public boolean isBlocked(String number) {
        return number != null && blocked.getBoolean(number, false);
    }

    public java.util.Set<String> getBlockedNumbers() {
        return new java.util.TreeSet<String>(blocked.getAll().keySet());
    }

    public void setBlocked(String number, boolean block) {
        if (block) {
            blocked.edit().putBoolean(number, true).apply();
        } else {
            blocked.edit().remove(number).apply();
        }
    }
}
