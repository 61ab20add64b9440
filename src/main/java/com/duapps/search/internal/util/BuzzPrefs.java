/*
 * Persists search-buzz state in a private preferences file through a process-wide singleton: a
 * last-loaded timestamp and two string lists. Each list is stored as a count under its base key,
 * plus one entry per index under the base key with the index appended. The getters rebuild each
 * list from that count.
 */
package com.duapps.search.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class BuzzPrefs {

    private SharedPreferences prefs;

    private Context context;

    private BuzzPrefs(Context context) {
        this.context = context.getApplicationContext();

        prefs = this.context.getSharedPreferences("_search_buzz", Context.MODE_PRIVATE);
    }

    private static BuzzPrefs instance;

    /**
     * Only the first call's context is used; once the instance exists, later contexts are ignored.
     */
    public static BuzzPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (BuzzPrefs.class) {
                if (instance == null) {
                    instance = new BuzzPrefs(context);
                }
            }
        }
        return instance;
    }

    public void markLoaded() {
        prefs.edit().putLong("mobitec_last_loaded_time", System.currentTimeMillis()).apply();
    }

    public long getLastLoadedTime() {
        return prefs.getLong("mobitec_last_loaded_time", 0);
    }


    public void saveKeywords(List<String> keywords) {
        // A null or empty list writes nothing, so the previously saved list stays readable.
        if (keywords == null || keywords.isEmpty()) return;
        SharedPreferences.Editor edit = prefs.edit();
        // Saving a shorter list lowers the count, while entries at higher indexes stay in the file
        // unread. For example, saving 3 items after 5 leaves the entries at indexes 3 and 4
        // unused.
        edit.putInt("mobitec_keywords", keywords.size());
        for (int i = 0; i < keywords.size(); i++) {
            edit.putString("mobitec_keywords" + i, keywords.get(i));
        }
        edit.apply();
    }

    public List<String> getKeywords() {
        int count = prefs.getInt("mobitec_keywords", 0);
        // Returns null, not an empty list, when nothing was ever saved.
        if (count == 0) return null;
        List<String> keywords = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            keywords.add(prefs.getString("mobitec_keywords" + i, ""));
        }
        return keywords;
    }

    public void saveClickUrls(List<String> clickUrls) {
        if (clickUrls == null || clickUrls.isEmpty()) return;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("mobitec_clickurls", clickUrls.size());
        for (int i = 0; i < clickUrls.size(); i++) {
            edit.putString("mobitec_clickurls" + i, clickUrls.get(i));
        }
        edit.apply();
    }

    public List<String> getClickUrls() {
        int count = prefs.getInt("mobitec_clickurls", 0);
        if (count == 0) return null;
        List<String> clickUrls = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            clickUrls.add(prefs.getString("mobitec_clickurls" + i, ""));
        }
        return clickUrls;
    }
}
