/*
 * Turns each cursor row into a TrashCategory by reading columns a to d into type, name, value and
 * count.
 */
package com.duapps.antivirus.trash.model.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrashCategory {

    public int type; // a

    public String name; // b

    public String value; // c

    public int count; // d

    /**
     * A null or empty cursor gives an immutable empty list, and a missing column throws
     * IllegalArgumentException. Rows are read from the cursor's current position onward, so rows
     * before a cursor that has already moved are not read.
     */
    public static List<TrashCategory> fromCursor(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return Collections.emptyList();
        }
        int idxType = cursor.getColumnIndexOrThrow("a");
        int idxName = cursor.getColumnIndexOrThrow("b");
        int idxValue = cursor.getColumnIndexOrThrow("c");
        int idxCount = cursor.getColumnIndexOrThrow("d");

        List<TrashCategory> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            TrashCategory item = new TrashCategory();
            item.type = cursor.getInt(idxType);
            item.name = cursor.getString(idxName);
            item.value = cursor.getString(idxValue);
            item.count = cursor.getInt(idxCount);

            result.add(item);
        }
        return result;
    }
}
