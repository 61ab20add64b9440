/*
 * Holds one trash rule row and builds lists of them from a cursor, dropping any row an ItemFilter
 * accepts. Only type, keywords, title, description, path, level and timestamp are read, from
 * columns a, c, d, e, f, h and i. id, flag, size and extra keep their defaults, and priority stays
 * 1.
 */
package com.duapps.antivirus.trash.model.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrashItem {

    public long id;
    public int type; // a

    /** split by {@code +}. */
    public String keywords; // c

    public String title; //d

    public String description; //e

    public String path; // f

    public int level; // h

    public long timestamp; // i

    public int flag;

    public int priority=1;

    public long size;

    public String extra;

    /**
     * The regex matches a literal plus, so a+b gives [a, b]; trailing empty pieces are dropped,
     * and null keywords throws NullPointerException.
     */
    public String[] splitKeywords() {
        return keywords.split("[+]");
    }

    public static List<TrashItem> fromCursor(Cursor cursor, ItemFilter<TrashItem> filter) {
        // Null or empty input returns an immutable empty list, so callers must not add to the
        // result.
        if (cursor == null || cursor.getCount() == 0) {
            return Collections.emptyList();
        }
        int idxType = cursor.getColumnIndexOrThrow("a");
        int idxKeywords = cursor.getColumnIndexOrThrow("c");
        int idxTitle = cursor.getColumnIndexOrThrow("d");
        int idxDescription = cursor.getColumnIndexOrThrow("e");
        int idxPath = cursor.getColumnIndexOrThrow("f");
        int idxLevel = cursor.getColumnIndexOrThrow("h");
        int idxTimestamp = cursor.getColumnIndexOrThrow("i");

        List<TrashItem> result = new ArrayList<TrashItem>(cursor.getCount());
        while (cursor.moveToNext()) {
            TrashItem item = new TrashItem();
            item.type = cursor.getInt(idxType);
            item.keywords = cursor.getString(idxKeywords);
            item.title = cursor.getString(idxTitle);
            item.description = cursor.getString(idxDescription);
            item.path = cursor.getString(idxPath);
            item.level = cursor.getInt(idxLevel);
            item.timestamp = cursor.getLong(idxTimestamp);

            // Items accepted by the filter are skipped.
            if (filter != null && filter.accept(item)) {
                continue;
            }

            result.add(item);
        }
        return result;
    }
}
