package com.duapps.ad.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad store's provider, reached through a ContentResolver as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class DuAdCacheProviderTest {

    @Test
    public void eachPathKeepsItsOwnRows() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        int[] types = {DuAdCacheProvider.PARSE, DuAdCacheProvider.CLICK, DuAdCacheProvider.CACHE, DuAdCacheProvider.RECORD,
                DuAdCacheProvider.COIN_RECORD, DuAdCacheProvider.COIN_ITEM, DuAdCacheProvider.PREPARSE,
                DuAdCacheProvider.PREPARSE_CACHE, DuAdCacheProvider.BEHAVIOR};
        for (int type : types) {
            ContentValues values = new ContentValues();
            values.put("name", "com.example.app" + type);
            values.put("data", "{\"type\":" + type + "}");
            values.put("ts", 1000L * type);
            Uri uri = DuAdCacheProvider.getUriByType(app, type);
            assertEquals(uri, resolver.insert(uri, values));
        }
        for (int type : types) {
            try (Cursor c = resolver.query(DuAdCacheProvider.getUriByType(app, type), null, "name LIKE ?",
                    new String[] {"com.example.%"}, null)) {
                assertEquals(1, c.getCount());
                c.moveToFirst();
                assertEquals("com.example.app" + type, c.getString(c.getColumnIndexOrThrow("name")));
                assertEquals(1000L * type, c.getLong(c.getColumnIndexOrThrow("ts")));
            }
        }
        Uri click = DuAdCacheProvider.getUriByType(app, DuAdCacheProvider.CLICK);
        assertEquals(1, resolver.delete(click, "name = ?", new String[] {"com.example.app" + DuAdCacheProvider.CLICK}));
        assertNull(resolver.insert(Uri.parse("content://com.duapps.antivirus.DuAdCacheProvider/other"), new ContentValues()));
    }
}
