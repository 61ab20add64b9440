package com.daldato.library.download;

import android.content.Context;
import android.content.SharedPreferences;

/** A KeyValueStore kept in a preferences file, one row of keys a URL sign. */
class DownloadTable implements KeyValueStore {
    private final SharedPreferences prefs;
    private String id;

    DownloadTable(Context context, String table, String id) {
        this.prefs = context.getSharedPreferences(table, Context.MODE_PRIVATE);
        this.id = id;
    }

    @Override
    public void open(String id) {
        this.id = id;
    }

    private String rowKey(String key) {
        return id + "_" + key;
    }

    @Override
    public String getString(String key) {
        return prefs.getString(rowKey(key), null);
    }

    @Override
    public long getLong(String key, long def) {
        return prefs.getLong(rowKey(key), def);
    }

    @Override
    public int getInt(String key, int def) {
        return prefs.getInt(rowKey(key), def);
    }

    @Override
    public void putString(String key, String value) {
        prefs.edit().putString(rowKey(key), value).commit();
    }

    @Override
    public void putLong(String key, long value) {
        prefs.edit().putLong(rowKey(key), value).commit();
    }

    @Override
    public void putInt(String key, int value) {
        prefs.edit().putInt(rowKey(key), value).commit();
    }

    @Override
    public void remove(String rowId) {
        SharedPreferences.Editor ed = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(rowId + "_")) {
                ed.remove(key);
            }
        }
        ed.commit();
    }
}
