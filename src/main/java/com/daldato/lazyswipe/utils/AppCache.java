/*
 * Caches application labels and icons per package name so callers don't query the PackageManager
 * every time. One instance is created by init with the application context and fetched through
 * getInstance afterwards, so init must run first. Labels can be preloaded in the background by
 * loadAppsAsync, which hands LoadAppsRunnable to the task runner, or filled lazily by getAppLabel.
 * Icons are filled lazily by getAppIcon and held only weakly, so they are reloaded once garbage
 * collected. All reads and fills go through labelCache, which that runnable also writes.
 */
package com.daldato.lazyswipe.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppCache {

    PackageManager packageManager;
    /**
     * Keyed by package name and wrapped as synchronized because LoadAppsRunnable writes it from a
     * background thread while other threads read it.
     */
    Map<String, AppCacheEntry> labelCache = Collections.synchronizedMap(new HashMap<String, AppCacheEntry>());

    private static AppCache instance;
    private Context context;

    /**
     * Kept as a single instance so LoadAppsRunnable can resubmit this same task after a failed
     * load.
     */
    Runnable loadAppsTask = new LoadAppsRunnable(this);


    public static AppCache init(Context context) {
        if (instance != null)
            throw new RuntimeException("AppCache has already been initialized");

        // Stores the application context rather than the caller's, so the long-lived singleton
        // does not keep an activity alive.
        instance = new AppCache(context.getApplicationContext());

        return instance;
    }

    public static AppCache getInstance() {
        if (instance == null)
            throw new RuntimeException("AppCache not initialized");

        return instance;
    }

    private AppCache(Context appContext) {
        context = appContext;
        packageManager = context.getPackageManager();
    }

    public void loadAppsAsync() {
        TaskRunner.getInstance().execute(this.loadAppsTask);
    }

    public String getAppLabel(String packageName) {
        String appLabel = "";
        AppCacheEntry entry = labelCache.get(packageName);
        if (entry != null && entry.label != null) {
            appLabel = entry.label;
        } else {
            ApplicationInfo applicationInfo = null;

            try {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {

            }

            // An unknown package leaves applicationInfo null, so the method returns an empty
            // string and caches nothing.
            if (applicationInfo != null) {
                appLabel = applicationInfo.loadLabel(packageManager).toString();
                // An entry may already exist holding only an icon; reusing it keeps that icon
                // reference.
                if (entry == null) {
                    entry = new AppCacheEntry(this);
                }

                entry.label = appLabel;
                labelCache.put(packageName, entry);
            }
        }
        return appLabel;
    }

    public Drawable getAppIcon(String packageName) {
        Drawable appIcon = null;
        AppCacheEntry entry = labelCache.get(packageName);
        // Reloads when there is no entry, no icon yet, or the weakly held icon has been collected.
        if (entry == null || entry.iconRef == null || entry.iconRef.get() == null) {
            try {
                appIcon = packageManager.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {

            }

            if (appIcon != null) {
                if (entry == null) {
                    entry = new AppCacheEntry(this);
                }

                entry.iconRef = new WeakReference<Drawable>(appIcon);
                labelCache.put(packageName, entry);
            }
        } else {
            appIcon = entry.iconRef.get();
        }

        return appIcon;
    }

    public Drawable getAppIconOrDefault(String packageName) {
        Drawable appIcon = getAppIcon(packageName);
        if (appIcon == null) {
            // The fallback icon is not stored, so later calls try the real icon again.
            appIcon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }

        return appIcon;
    }

    /**
     * Never queries the PackageManager; returns null when the icon is absent or collected, leaving
     * the caller to load it elsewhere.
     */
    public Drawable getCachedIcon(String packageName) {
        AppCacheEntry entry = labelCache.get(packageName);
        if (entry != null && entry.iconRef != null && entry.iconRef.get() != null) {
            return entry.iconRef.get();
        } else {
            return null;
        }
    }
}
