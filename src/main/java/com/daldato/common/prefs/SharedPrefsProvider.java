package com.daldato.common.prefs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * Shares the app's preferences with its other processes: {@code content://AUTHORITY/FILE/KEY}.
 * query gives one row (key, value) as text, insert and update store each value of the
 * ContentValues under its key, delete removes the key.
 */
public class SharedPrefsProvider extends ContentProvider {
    private static volatile String authorities;

    public static void setAuthority(String authority) {
        authorities = authority;
    }

    public static String getAuthority() {
        return authorities;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences prefs(Uri uri) {
        List<String> seg = uri.getPathSegments();
        String name = seg.isEmpty() ? "default" : seg.get(0);
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String key(Uri uri) {
        List<String> seg = uri.getPathSegments();
        return seg.size() > 1 ? seg.get(1) : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor c = new MatrixCursor(new String[]{"key", "value"});
        Map<String, ?> all = prefs(uri).getAll();
        String key = key(uri);
        for (Map.Entry<String, ?> e : all.entrySet()) {
            if (key == null || key.equals(e.getKey())) {
                c.addRow(new Object[]{e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue())});
            }
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        update(uri, values, null, null);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values == null) {
            return 0;
        }
        SharedPreferences.Editor ed = prefs(uri).edit();
        for (Map.Entry<String, Object> e : values.valueSet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) {
                ed.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Integer) {
                ed.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                ed.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Float) {
                ed.putFloat(e.getKey(), (Float) v);
            } else if (v == null) {
                ed.remove(e.getKey());
            } else {
                ed.putString(e.getKey(), String.valueOf(v));
            }
        }
        ed.apply();
        return values.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String key = key(uri);
        if (key == null) {
            return 0;
        }
        prefs(uri).edit().remove(key).apply();
        return 1;
    }
}
