/*
 * Exposes several SQLite tables through a content provider whose authority is the app's package
 * name plus ".DuAdCacheProvider". Each request URI is matched to an integer code, and that code
 * then picks the table name, the lock and the database helper. Because of this, query, insert,
 * delete and update all follow the same steps: check the code, take the lock, open the database,
 * run the operation. The four database helpers are created lazily on first use and shared by the
 * tables that live in the same database. getUriByType lets other code build the same URIs from a
 * Context without the provider instance.
 */
package com.duapps.ad.stats;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import com.duapps.ad.coin.IntegralDbHelper;

public final class DuAdCacheProvider extends ContentProvider {
    private static final String SCHEME = "content://";
    private static final String AUTHORITY_SUFFIX = ".DuAdCacheProvider";

    private static final String PARSE_TYPE = "vnd.android.cursor.dir/parse";
    private static final String CLICK_TYPE = "vnd.android.cursor.dir/click";
    private static final String CACHE_TYPE = "vnd.android.cursor.dir/cache";
    private static final String RECORD_TYPE = "vnd.android.cursor.dir/record";
    private static final String COIN_RECORD_TYPE = "vnd.android.cursor.dir/coinRecord";
    private static final String COIN_ITEM_TYPE = "vnd.android.cursor.dir/item";
    private static final String UNKOWN_TYPE = "vnd.android.cursor.dir/unkown";
    private static final String PREPARSE_TYPE = "vnd.android.cursor.dir/preparse";
    private static final String PREPARSE_CACHE_TYPE = "vnd.android.cursor.dir/preparseCache";
    private static final String BEHAVIOR_TYPE = "vnd.android.cursor.dir/behavior";

    /**
     * Match codes work out to PARSE=1, CLICK=2, CACHE=3, RECORD=4, COIN_RECORD=5, COIN_ITEM=6,
     * PREPARSE=7, PREPARSE_CACHE=9 and BEHAVIOR=10, so 8 is never assigned. The CRUD methods
     * accept codes from 1 up to BEHAVIOR, so a new code must stay inside that range or the bound
     * must move with it.
     */
    public static final int PARSE = 1;
    public static final int CLICK = PARSE + 1;
    public static final int CACHE = CLICK + 1;
    public static final int RECORD = CLICK + 2;
    public static final int COIN_RECORD = RECORD + 1;
    public static final int COIN_ITEM = COIN_RECORD + 1;
    public static final int PREPARSE = COIN_ITEM + 1;

    public static final int PREPARSE_CACHE = PREPARSE + 2;
    public static final int BEHAVIOR = PREPARSE_CACHE + 1;

    /**
     * There is one lock per database rather than per table, so codes whose tables share a database
     * share a lock; matchDBLock must group codes exactly as matchDataBase does.
     */
    private static final Object CACHE_DB_LOCK = new Object();
    private static final Object PARSE_DB_LOCK = new Object();
    private static final Object REPORT_DB_LOCK = new Object();
    private static final Object COIN_DB_LOCK = new Object();

    /**
     * Set in onCreate. The URI fields below are written both by buildUriMatcher and by
     * getUriByType, whichever runs first in the process.
     */
    private static UriMatcher sUriMatcher;
    private static Uri AUTHORITY_URI;
    private static Uri PARSE_AUTHORITY_URI;
    private static Uri CLICK_AUTHORITY_URI;
    private static Uri CACHE_AUTHORITY_URI;
    private static Uri RECORD_AUTHORITY_URI;
    private static Uri COIN_RECORD_AUTHORITY_URI;
    private static Uri COIN_ITEM_AUTHORITY_URI;
    private static Uri PREPARSE_CACHE_AUTHORITY_URI;
    private static Uri PREPARSE_ITEM_AUTHORITY_URI;
    private static Uri BEHAVIOR_AUTHORITY_URI;

    private static final Object PRECLICKED_DB_LOCK = new Object();

    /**
     * Each helper is created lazily in matchDataBase and kept for the life of the provider.
     */
    private ToolboxSQLiteHelper mParseDbHelper;
    private ToolboxCacheSQLite mCacheDbHelper;
    private ToolStatsDbHelper mSrecordDbHelper;
    private IntegralDbHelper mCoinDbHelper;

    private Context mContext;
    private String TAG = DuAdCacheProvider.class.getSimpleName();

    @Override
    public boolean onCreate() {
        mContext = getContext();
        init(mContext);
        return true;
    }

    private void init(Context context) {
        String packageName = context.getPackageName() + AUTHORITY_SUFFIX;
        sUriMatcher = buildUriMatcher(packageName);
    }

    /**
     * Sets every static URI field unconditionally and registers the same nine path segments with
     * the matcher. A path must match exactly, so "preparsecache" is lower case here even though
     * its MIME type spells preparseCache.
     */
    private static UriMatcher buildUriMatcher(String auth) {
        AUTHORITY_URI = Uri.parse(SCHEME + auth);
        PARSE_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "parse");
        CLICK_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "click");
        CACHE_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "cache");
        RECORD_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "record");
        COIN_RECORD_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "coinRecord");
        COIN_ITEM_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "item");
        PREPARSE_ITEM_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "preparse");
        PREPARSE_CACHE_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "preparsecache");
        BEHAVIOR_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "behavior");
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(auth, "parse", PARSE);
        matcher.addURI(auth, "click", CLICK);
        matcher.addURI(auth, "cache", CACHE);
        matcher.addURI(auth, "record", RECORD);
        matcher.addURI(auth, "coinRecord", COIN_RECORD);
        matcher.addURI(auth, "item", COIN_ITEM);
        matcher.addURI(auth, "preparse", PREPARSE);
        matcher.addURI(auth, "preparsecache", PREPARSE_CACHE);
        matcher.addURI(auth, "behavior", BEHAVIOR);
        return matcher;
    }

    /**
     * Returns null for a null, empty or unmatched uri. The query runs while holding the database's
     * lock, and the cursor is returned after the lock is released.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        final int uriType = checkUriMatchCode(uri);
        // Both the matcher's NO_MATCH and the -1 from checkUriMatchCode fall below 1 and are
        // rejected here.
        if (uriType <= 0 || uriType > BEHAVIOR) {
            return cursor;
        }
        // The lock is taken before opening, so the lazy helper creation, any delete-and-retry and
        // the query all happen under the same database lock.
        synchronized (matchDBLock(uriType)) {
            SQLiteDatabase db = matchDataBase(getContext(), uriType);
            String table = matchTableName(uriType);
            cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        }
        return cursor;
    }

    /**
     * Unmatched URIs, including those for other authorities, get the unknown MIME type rather than
     * null.
     */
    @Override
    public String getType(Uri uri) {
        String type = UNKOWN_TYPE;
        int codeType = sUriMatcher.match(uri);
        switch (codeType) {
            case PARSE:
                type = PARSE_TYPE;
                break;
            case CLICK:
                type = CLICK_TYPE;
                break;
            case CACHE:
                type = CACHE_TYPE;
                break;
            case RECORD:
                type = RECORD_TYPE;
                break;
            case COIN_RECORD:
                type = COIN_RECORD_TYPE;
                break;
            case COIN_ITEM:
                type = COIN_ITEM_TYPE;
                break;
            case PREPARSE:
                type = PREPARSE_TYPE;
                break;
            case PREPARSE_CACHE:
                type = PREPARSE_CACHE_TYPE;
                break;
            case BEHAVIOR:
                type = BEHAVIOR_TYPE;
                break;
        }
        return type;
    }

    /**
     * Returns null for an unmatched uri; otherwise it returns the uri it was given, and the row id
     * from db.insert is dropped.
     */
    @Override
    public Uri insert(Uri uri, ContentValues value) {
        final int uriType = checkUriMatchCode(uri);
        if (uriType <= 0 || uriType > BEHAVIOR) {
            return null;
        }
        synchronized (matchDBLock(uriType)) {
            SQLiteDatabase db = matchDataBase(getContext(), uriType);
            String table = matchTableName(uriType);
            db.insert(table, null, value);
        }
        return uri;
    }

    /**
     * Returns -1 for an unmatched uri, otherwise the number of rows deleted, which can be 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int ret = -1;
        final int uriType = checkUriMatchCode(uri);
        if (uriType <= 0 || uriType > BEHAVIOR) {
            return ret;
        }
        synchronized (matchDBLock(uriType)) {
            final SQLiteDatabase db = matchDataBase(getContext(), uriType);
            String table = matchTableName(uriType);
            ret = db.delete(table, selection, selectionArgs);
        }
        return ret;
    }

    /**
     * Returns -1 for an unmatched uri, otherwise the number of rows changed, which can be 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int ret = -1;
        final int uriType = checkUriMatchCode(uri);
        if (uriType <= 0 || uriType > BEHAVIOR) {
            return ret;
        }
        synchronized (matchDBLock(uriType)) {
            SQLiteDatabase db = matchDataBase(getContext(), uriType);
            String table = matchTableName(uriType);
            ret = db.update(table, values, selection, selectionArgs);
        }
        return ret;
    }

    /**
     * Null and the shared Uri.EMPTY instance map to -1 without reaching the matcher. getUriByType
     * returns Uri.EMPTY for an unknown type, so such a URI ends here and each CRUD method returns
     * its failure value.
     */
    private int checkUriMatchCode(Uri uri) {
        int uriType = -1;
        if (null != uri && Uri.EMPTY != uri) {
            uriType = sUriMatcher.match(uri);
        }
        return uriType;
    }

    /**
     * Creates the helper for the code's database on first use and opens it for writing. On API 14
     * and later the helper gets a DuDatabaseErrorHandler, and if that constructor throws anything
     * the plain constructor is used. If opening throws an Exception, the named database file is
     * deleted and opening is tried once more; a second failure propagates to the caller. Unknown
     * codes return null.
     */
    private SQLiteDatabase matchDataBase(Context context, int type) {
        SQLiteDatabase db = null;
        switch (type) {
            case PARSE:
            case PREPARSE_CACHE:
                if (null == mParseDbHelper) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        try {
                            mParseDbHelper = new ToolboxSQLiteHelper(context, new DuDatabaseErrorHandler());
                        } catch (Throwable e) {
                            mParseDbHelper = new ToolboxSQLiteHelper(context);
                        }
                    } else {
                        mParseDbHelper = new ToolboxSQLiteHelper(context);
                    }
                }
                try {
                    db = mParseDbHelper.getWritableDatabase();
                } catch (Exception e) {
                    // Deleting the file discards the rows of every table in this database, not
                    // just the requested table, before the retry.
                    context.deleteDatabase("toolbox.db");
                    db = mParseDbHelper.getWritableDatabase();
                }
                break;
            case CLICK:
            case PREPARSE:
            case CACHE:
                if (null == mCacheDbHelper) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        try {
                            mCacheDbHelper = new ToolboxCacheSQLite(context, new DuDatabaseErrorHandler());
                        } catch (Throwable e) {
                            mCacheDbHelper = new ToolboxCacheSQLite(context);
                        }
                    } else {
                        mCacheDbHelper = new ToolboxCacheSQLite(context);
                    }
                }
                try {
                    db = mCacheDbHelper.getWritableDatabase();
                } catch (Exception e) {
                    context.deleteDatabase("toolbox_cache.db");
                    db = mCacheDbHelper.getWritableDatabase();
                }
                break;
            case RECORD:
            case BEHAVIOR:
                if (null == mSrecordDbHelper) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        try {
                            mSrecordDbHelper = new ToolStatsDbHelper(context, new DuDatabaseErrorHandler());
                        } catch (Throwable e) {
                            mSrecordDbHelper = new ToolStatsDbHelper(context);
                        }
                    } else {
                        mSrecordDbHelper = new ToolStatsDbHelper(context);
                    }
                }
                try {
                    db = mSrecordDbHelper.getWritableDatabase();
                } catch (Exception e) {
                    context.deleteDatabase("toolbox_ts.db");
                    db = mSrecordDbHelper.getWritableDatabase();
                }
                break;

            case COIN_RECORD:
            case COIN_ITEM:
                if (null == mCoinDbHelper) {
                    // The coin helper has no error-handler variant and is built from mContext,
                    // which is set in onCreate, rather than from the context argument.
                    mCoinDbHelper = new IntegralDbHelper(mContext);
                }
                try {
                    db = mCoinDbHelper.getWritableDatabase();
                } catch (Exception e) {
                    context.deleteDatabase("integral.db");
                    db = mCoinDbHelper.getWritableDatabase();
                }
                break;
        }
        return db;
    }

    /**
     * Returns null for codes outside the nine; the CRUD methods only call it after their range
     * check.
     */
    private String matchTableName(int type) {
        String table = null;
        switch (type) {
            case PARSE:
                table = "td_parse";
                break;
            case CLICK:
                table = "tbvc";
                break;
            case CACHE:
                table = "cache";
                break;
            case RECORD:
                table = "srecord";
                break;
            case COIN_RECORD:
                table = "record";
                break;
            case COIN_ITEM:
                table = "items";
                break;
            case PREPARSE:
                table = "appcache";
                break;
            case PREPARSE_CACHE:
                table = "preparse_cache";
                break;
            case BEHAVIOR:
                table = "brecord";
                break;
        }
        return table;
    }

    /**
     * A code left without a lock here would make the synchronized block throw a
     * NullPointerException.
     */
    private Object matchDBLock(int type) {
        Object lock = null;
        switch (type) {
            case PARSE:
            case PREPARSE_CACHE:
                lock = PARSE_DB_LOCK;
                break;
            case CLICK:
            case PREPARSE:
            case CACHE:
                lock = CACHE_DB_LOCK;
                break;
            case RECORD:
            case BEHAVIOR:
                lock = REPORT_DB_LOCK;
                break;
            case COIN_RECORD:
            case COIN_ITEM:
                lock = COIN_DB_LOCK;
                break;
        }
        return lock;
    }

    /**
     * Static, so callers can build URIs without the provider instance, even before onCreate has
     * run in this process. Each null URI field is filled from the context's package name, and type
     * picks one. An unknown type gives Uri.EMPTY, which the CRUD methods reject.
     */
    public static Uri getUriByType(Context context, int type) {
        Uri uri = Uri.EMPTY;
        // Only null fields are filled, so values already set by buildUriMatcher are kept.
        if (null == AUTHORITY_URI) {
            String auth = context.getPackageName() + AUTHORITY_SUFFIX;
            AUTHORITY_URI = Uri.parse(SCHEME + auth);
        }
        if (null == PARSE_AUTHORITY_URI) {
            PARSE_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "parse");
        }
        if (null == CLICK_AUTHORITY_URI) {
            CLICK_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "click");
        }
        if (null == CACHE_AUTHORITY_URI) {
            CACHE_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "cache");
        }
        if (null == RECORD_AUTHORITY_URI) {
            RECORD_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "record");
        }
        if (null == COIN_RECORD_AUTHORITY_URI) {
            COIN_RECORD_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "coinRecord");
        }
        if (null == COIN_ITEM_AUTHORITY_URI) {
            COIN_ITEM_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "item");
        }
        if (null == PREPARSE_ITEM_AUTHORITY_URI) {
            PREPARSE_ITEM_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "preparse");
        }
        if (null == PREPARSE_CACHE_AUTHORITY_URI) {
            PREPARSE_CACHE_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "preparsecache");
        }
        if (null == BEHAVIOR_AUTHORITY_URI) {
            BEHAVIOR_AUTHORITY_URI = Uri.withAppendedPath(AUTHORITY_URI, "behavior");
        }
        switch (type) {
            case PARSE:
                uri = PARSE_AUTHORITY_URI;
                break;
            case CLICK:
                uri = CLICK_AUTHORITY_URI;
                break;
            case CACHE:
                uri = CACHE_AUTHORITY_URI;
                break;
            case RECORD:
                uri = RECORD_AUTHORITY_URI;
                break;
            case COIN_RECORD:
                uri = COIN_RECORD_AUTHORITY_URI;
                break;
            case COIN_ITEM:
                uri = COIN_ITEM_AUTHORITY_URI;
                break;
            case PREPARSE:
                uri = PREPARSE_ITEM_AUTHORITY_URI;
                break;
            case PREPARSE_CACHE:
                uri = PREPARSE_CACHE_AUTHORITY_URI;
                break;
            case BEHAVIOR:
                uri = BEHAVIOR_AUTHORITY_URI;
                break;
        }
        return uri;
    }
}
