package com.lemon.sweetcandy.pull;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.library.notify.NotifyListener;
import com.daldato.library.notify.NotifyManager;
import com.lemon.sweetcandy.CandyTimeStore;
import com.lemon.sweetcandy.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Fetches the lock screen's cloud config (key "sweet_candy") through the app's cloud data channel
 * and stores each of its values in the lock screen's preferences under the same name.
 */
public class DataPuller implements NotifyListener {
    static final String KEY = "sweet_candy";
    private final Context context;

    public DataPuller(Context context) {
        this.context = context;
    }

    public void pull() {
        NotifyManager.requestConfig(KEY, this);
    }

    @Override
    public void onNotify(String key, String data) {
        if (KEY.equals(key) && data != null) {
            apply(context, data);
        }
    }

    /** Stores the config's booleans, numbers and strings; a value of another kind is skipped. */
    static void apply(Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            SharedPreferences.Editor e = context.getSharedPreferences("sweet_candy", Context.MODE_PRIVATE).edit();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                Object v = json.get(name);
                if (v instanceof Boolean) {
                    e.putBoolean(name, (Boolean) v);
                } else if (v instanceof Integer) {
                    e.putInt(name, (Integer) v);
                } else if (v instanceof Long) {
                    e.putLong(name, (Long) v);
                } else if (v instanceof String) {
                    e.putString(name, (String) v);
                }
            }
            e.apply();
        } catch (JSONException ex) {
            DebugLog.warn("DataPuller", "bad config: " + ex.getMessage());
        }
    }
}
