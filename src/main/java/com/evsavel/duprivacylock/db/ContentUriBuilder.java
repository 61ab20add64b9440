/*
 * Formats content URIs from an authority, a root name and a table name, through one lazily created
 * shared instance.
 */
package com.evsavel.duprivacylock.db;

import android.net.Uri;

public class ContentUriBuilder {

    /**
     * The field is volatile so that the double-checked lock in getInstance never publishes a
     * half-built instance to another thread.
     */
    private static volatile ContentUriBuilder instance;
    private ContentUriBuilder() {}
    public static ContentUriBuilder getInstance() {
        if(instance == null){
            synchronized (ContentUriBuilder.class) {
                if(instance == null) {
                    instance = new ContentUriBuilder();
                }
            }
        }
        return instance;
    }
    public Uri buildUri(String authority, String rootName, String tableName) {
        return Uri.parse("content://" + authority + rootName + "/" + tableName);
    }
}
