/*
 * Keeps the SDK's cached configuration in the tables reached through ProviderClient and in the
 * "presage" shared preferences. getApiKeys lists the stored api keys with the running app's key
 * first, and saveAaid writes the "aaid" row. updateCacheProfig picks the local api key, from
 * package meta-data or from the api key table depending on the stored SDK build, finds the
 * matching server configuration and writes its settings as "k"/"v" rows. clearProfig removes those
 * rows and related preference entries, and isProfigSaved reports whether a profig JSON row exists.
 * Apart from getAppMetaData, each method does nothing, or returns null or false, when the context
 * is null.
 */
package io.presage.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;

import io.presage.model.profig.AppConfiguration;
import io.presage.provider.ProviderClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only static helpers with no shared state; each method builds its own ProviderClient when it
 * needs one.
 */
public class ProfigCache {

    public static final String TAG;

    static {
        TAG = ProfigCache.class.getSimpleName();
    }

    /**
     * Returns null when the context is null or the query or a read throws; otherwise it returns an
     * array, which is empty when the cursor is null or has no rows.
     */
    public static String[] getApiKeys(final Context context) {
        String[] apikeysArray = null;
        Cursor cursor = null;
        if (context != null) {
            try {
                cursor = new ProviderClient(context)
                        .query(ProviderClient.Table.APIKEY, null, null, null,
                                null);
                List<String> apikeys = new ArrayList<String>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String packageName = cursor.getString(cursor
                                .getColumnIndex("package"));
                        String apikeyAux = cursor.getString(cursor
                                .getColumnIndex("apikey"));
                        // Rows with a null package are dropped. For example, rows (other, A), (own
                        // package, B), (third, C) give [B, A, C]; if several rows match the own
                        // package, the last one read ends up first.
                        if (packageName != null
                                && context.getPackageName() != null) {
                            // the key of the running app comes first
                            if (context.getPackageName().equals(packageName)) {
                                apikeys.add(0, apikeyAux);
                            } else {
                                apikeys.add(apikeyAux);
                            }
                        }
                    }
                }
                apikeysArray = apikeys
                        .toArray(new String[apikeys.size()]);
            } catch (Exception e) {
                PresageLogger.error(TAG, "Failed to get api keys", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return apikeysArray;
    }

    /**
     * A failing update is logged and not rethrown, so callers can't tell whether the value was
     * stored.
     */
    public static void saveAaid(Context context, String aaid) {
        if (context != null) {
            ProviderClient db = new ProviderClient(context);
            try {
                ContentValues values = new ContentValues();
                values.put("k", "aaid");
                values.put("v", aaid);
                // No selection is passed, so the row to change is not narrowed down here.
                db.update(ProviderClient.Table.AAID, values, null, null);
            } catch (Exception e) {
                PresageLogger.error(TAG, "the package name (io.presage.PSD) is not found or is dead",
                        e);
            }
        }
    }

    public static void updateCacheProfig(Context context,
            List<AppConfiguration> configurations, String serverData) {
        if (context != null) {
            ProviderClient db = new ProviderClient(context);
            // The value -1 means "no build read"; it stays -1 when the cursor is null, has no rows
            // or the read throws, and the method then stops at the check below.
            int buildVersion = -1;
            Cursor cursor = null;
            try {
                try {
                    cursor = db
                            .query(ProviderClient.Table.SDK_BUILD, null,
                                    null, null, null);
                    if (cursor == null) {
                        // A null cursor gets one more identical query before the build is treated
                        // as missing.
                        cursor = db.query(
                                ProviderClient.Table.SDK_BUILD,
                                null, null, null, null);
                    }
                    if (cursor != null) {
                        // Only the last row is read, so when the table holds several builds the
                        // latest row decides.
                        if (cursor.moveToLast()) {
                            buildVersion = cursor.getInt(cursor
                                    .getColumnIndex("sdkbuild"));
                        }
                        cursor.close();

                    }
                } catch (Exception e) {
                    PresageLogger.error(TAG, "can not get sdk build version", e);
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            PresageLogger.error(TAG,
                                            "cursor close error", e);
                        }
                    }
                }
                // Without a build number the key source can't be chosen, so nothing is written.
                if (buildVersion == -1) {
                    PresageLogger.warning(TAG, "can not get sdk build version");
                    return;
                }
                String apiKey = null;
                // builds below 100 keep the api key in the meta-data of io.presage.PSD
                if (buildVersion < 100) {
                    Bundle bundle = getAppMetaData(context,
                            "io.presage.PSD");
                    if (bundle != null) {
                        // toString accepts any meta-data type, for example an integer key value.
                        Object data = bundle.get("presage_key");
                        if (data != null) {
                            apiKey = data.toString();
                        }
                    }
                } else {
                    try {
                        cursor = db
                                .query(ProviderClient.Table.APIKEY,
                                        null, null, null, null);
                        if (cursor == null) {
                            cursor = db.query(
                                    ProviderClient.Table.APIKEY,
                                    null, null, null, null);
                        }
                        if (cursor != null) {
                            if (cursor.moveToLast()) {
                                apiKey = cursor.getString(cursor
                                        .getColumnIndex("apikey"));
                            }
                            cursor.close();
                        }
                    } catch (Exception e) {
                        PresageLogger.error(TAG, "can not get api key ", e);
                    } finally {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                PresageLogger.error(TAG,
                                        "cursor close error", e);
                            }
                        }
                    }
                }
                // An empty key is treated like a missing one: no configuration is matched and
                // nothing is written.
                if (apiKey == null || apiKey.isEmpty()) {
                    return;
                }
                // Only the first configuration whose key equals the local key is written, and the
                // break skips any later duplicates. A null list, api key or optins list throws,
                // and the outer catch logs it, so any updates already made stay in place.
                for (AppConfiguration configuration : configurations) {
                    if (configuration.getApiKey().equals(apiKey)) {
                        ContentValues values = new ContentValues();
                        values.put("k", "apikey");
                        values.put("v", configuration.getApiKey());
                        // Each setting is its own update with a "k" name and a "v" value rather
                        // than one combined row.
                        db.update(ProviderClient.Table.PROFIG, values,
                                null, null);

                        values = new ContentValues();
                        values.put("k", "data_optin_v21");
                        values.put("v", configuration.isDataOptin());
                        db.update(ProviderClient.Table.PROFIG, values,
                                null, null);
                        
                        // ads_timeout is written only when a timeout exists and its value is above
                        // 0, for example 0 or a negative value writes nothing.
                        if(configuration.getTimeout() != null ){
                            if(configuration.getTimeout().getValue() > 0) {
                                values = new ContentValues();
                                values.put("k", "ads_timeout");
                                values.put("v", configuration.getTimeout().getValue());
                                db.update(ProviderClient.Table.PROFIG, values,
                                        null, null);
                            }
                        }

                        values = new ContentValues();
                        values.put("k", "raw_string");
                        // The whole server response is kept unchanged next to the parsed fields.
                        values.put("v", serverData);
                        db.update(ProviderClient.Table.PROFIG, values,
                                null, null);

                        // Each opt-in flag is true only when the optins list holds that exact
                        // string.
                        boolean optin = configuration.getOptins().contains("launch");
                        values = new ContentValues();
                        values.put("k", "launch_optin");
                        values.put("v", optin);
                        db.update(ProviderClient.Table.PROFIG, values,
                                null, null);
                        optin = configuration.getOptins().contains("ads");
                        values = new ContentValues();
                        values.put("k", "ads_optin");
                        values.put("v", optin);
                        db.update(ProviderClient.Table.PROFIG, values,
                                null, null);
                        break;
                    }
                }
            } catch (Exception e) {
                PresageLogger.error(TAG, "error in updateCacheProfig", e);
            }
        }
    }

    public static void clearProfig(final Context context) {
        if (context != null) {
            ProviderClient db = new ProviderClient(context);
            // A null selection deletes every profig row, so updateCacheProfig must run again
            // before isProfigSaved or other readers find values.
            db.delete(ProviderClient.Table.PROFIG, null, null);

            // remove the "CS" and "timing" entries from the presage preferences
            SharedPreferences preferences = context.getSharedPreferences("presage",
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                Map<String, ?> allEntries = preferences.getAll();
                if (allEntries != null) {
                    // One editor collects all removals, and commit writes them together and
                    // synchronously before the method returns.
                    SharedPreferences.Editor editor = preferences.edit();
                    for (Map.Entry<String, ?> iter : allEntries.entrySet()) {
                        String key = iter.getKey();
                        if (key != null && 
                                (key.startsWith("CS") || key.startsWith("timing"))) {
                            editor.remove(key);
                        }
                    }
                    editor.commit();
                }
            }
            
        }
    }
    
    public static boolean isProfigSaved(final Context context) {
    	// Only null counts as "not saved"; a row whose "v" is an empty string still makes this
    	// return true.
    	boolean hasProfig = false;
    	if (context != null) {
    		Cursor cursor = null;
    		String cacheprofig = null;
    		try { 
    			// A null cursor gets one retry through a new ProviderClient; an exception, a null
    			// cursor or an empty table leaves cacheprofig null and the result false.
    			cursor = new ProviderClient(context).query(
    					ProviderClient.Table.PROFIG_JSON, null, null, null, null);
    			if (cursor == null) {
    				cursor = new ProviderClient(context).query(
    						ProviderClient.Table.PROFIG_JSON, null, null, null, null);
    			}
    			if (cursor != null) {
    				if (cursor.moveToLast()) {
    					cacheprofig = cursor.getString(cursor.getColumnIndex("v"));
    				}
    				cursor.close();
    			}
    		} catch (Exception e) {
    			PresageLogger.error(TAG, "isProfigSaved error", e);
    		} finally {
    			if (cursor != null) {
    				try {
    					cursor.close();
    				} catch(Exception e) {
    					PresageLogger.error(TAG, "close cursor error", e);
    				}
    			}
    		}
    		hasProfig = cacheprofig != null;
    	}
    	return hasProfig;
    }
    
    /**
     * Never returns null: a missing package, a package without meta-data or any exception,
     * including one from a null context, gives an empty Bundle, so callers only need to check for
     * missing keys.
     */
    public static Bundle getAppMetaData(final Context context, final String name) {
    	Bundle bundle;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(name, PackageManager.GET_META_DATA);
            bundle = applicationInfo.metaData;
            if (bundle == null) {
            	bundle = new Bundle();
            }
        } catch (Exception e) {
        	bundle = new Bundle();
        }
        return bundle;
    }
}
