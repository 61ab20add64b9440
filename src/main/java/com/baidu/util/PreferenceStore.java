package com.baidu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.scenery.helper.SceneryLog;

/**
 * A store of SharedPrefrences that is thread safe.
 */
public class PreferenceStore {
	private SharedPreferences prefs = null;
	private static PreferenceStore instance;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *        the {@link Context}.
	 */
	private PreferenceStore(Context context) {
		prefs = context.getSharedPreferences("sdk_(unknown)_pref",
				Context.MODE_PRIVATE);
	}

	public static PreferenceStore getInstance(Context context) {
		if (instance == null) {
			synchronized (PreferenceStore.class) {
				instance = new PreferenceStore(context);
			}
		}
		return instance;
	}

	/**
	 * Gets a long by key.
	 * 
	 * @param key
	 *        the key.
	 * @param def
	 *        the default value if the key is not found.
	 * @return the value.
	 */
	public long getLong(String key, long def) {
		synchronized (PreferenceStore.class) {
			return prefs.getLong(key, def);
		}
	}

	/**
	 * Saves a long by key.
	 * 
	 * @param key
	 *        the key.
	 * @param value
	 *        the value.
	 */
	public void putLong(String key, long value) {
		if (contains(key)) {
			long oriValue = getLong(key, Long.MIN_VALUE);
			if (oriValue == value && oriValue != Long.MIN_VALUE) {
				SceneryLog.info("SDK_AppPreferences", "value not changed: key=" + key + ", value=" + oriValue);
				return;
			}
		}
		synchronized (PreferenceStore.class) {
			SharedPreferences.Editor e = prefs.edit();
			e.putLong(key, value);
			e.apply();
		}
	}

	public boolean contains(String key) {
		synchronized (PreferenceStore.class) {
			return prefs.contains(key);
		}
	}
}
