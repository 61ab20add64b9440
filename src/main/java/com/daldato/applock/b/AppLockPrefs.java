/*
 * Process-wide wrapper over one private SharedPreferences file holding the password, locked
 * packages, init package, ad close time, enable time and last pull time. init must be called once
 * before getInstance; a second init or an early getInstance throws RuntimeException. Every setter
 * writes with apply, so later reads see the change at once while the disk write happens in the
 * background.
 */
package com.daldato.applock.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AppLockPrefs {
    private static AppLockPrefs instance;

    private static final String APP_LOCK_GLOBAL_CONFIG_PREFS = "app_lock_global_config";
    private static final String KEY_PASSWORD = "pass_word";
    private static final String KEY_LOCKED_PKGS = "locked_pkgs";
    private static final String KEY_INIT_PKG = "init_pkg";
    private static final String KEY_AD_CLOSE_TIME = "ad_close_t";
    private static final String KEY_ENABLE_TIME = "enable_t";
    private static final String KEY_LAST_PULL_TIME = "last_pull_time";

    private final Context context;
    /**
     * Loaded in the constructor; getPrefs reloads it if it is null.
     */
    private SharedPreferences prefs;

    private AppLockPrefs(Context context){
        this.context = context;
        prefs = getPrefs();
    }

    public static AppLockPrefs init(Context context){
        if(instance != null){
            throw new RuntimeException("AppLockSharePrefernces has already been initialized");
        }
        instance = new AppLockPrefs(context.getApplicationContext());
        return instance;
    }
    public static AppLockPrefs getInstance(){
        if(instance == null){
            throw new RuntimeException("AppLockSharePrefernces not initialized");
        }
        return instance;
    }
    private SharedPreferences getPrefs(){
        if(prefs == null){
            prefs = context.getSharedPreferences(APP_LOCK_GLOBAL_CONFIG_PREFS, Context.MODE_PRIVATE);
        }
        return prefs;
    }
    public String getPassword(){
        return getPrefs().getString(KEY_PASSWORD, null);
    }

    public void setPassword(String pass){
        getPrefs().edit().putString(KEY_PASSWORD, pass).apply();
    }

    public Set<String> getLockedPackages(){
        String pkgs = getPrefs().getString(KEY_LOCKED_PKGS, null);
        return splitPackages(pkgs);
    }

    public void setLockedPackages(Collection<String> packages){
        String pkgs = joinPackages(packages);
        getPrefs().edit().putString(KEY_LOCKED_PKGS, pkgs).apply();
    }
    /**
     * Each package gets a trailing comma, so ["a", "b"] becomes "a,b," in iteration order, and an
     * empty collection becomes "". A null collection yields null, which putString treats as
     * removing the key.
     */
    private static String joinPackages(Collection<String> packages){
        String pkgs = null;
        if(packages != null){
            StringBuilder sb = new StringBuilder();
            for(String pkg : packages){
                sb.append(pkg).append(",");
            }
            pkgs = sb.toString();
        }
        return pkgs;
    }
    /**
     * split drops trailing empty strings, so "a,b," gives {"a", "b"}. Null or "" gives an empty
     * set, and duplicates collapse.
     */
    private static Set<String> splitPackages(String pkgs){
        Set<String> packages = new HashSet<String>();

        if(!TextUtils.isEmpty(pkgs)){
            String[] pkgArray = pkgs.split(",");
            if(pkgArray != null){
                for(String pkg : pkgArray){
                    packages.add(pkg);
                }
            }
        }
        return packages;
    }

    public void setInitPackage(String initPkg){
         getPrefs().edit().putString(KEY_INIT_PKG, initPkg).apply();
    }
    public String getInitPackage(){
        return getPrefs().getString(KEY_INIT_PKG, null);
    }

    /**
     * Removes the init package, locked packages and password, and zeroes both times; the last pull
     * time is kept. LockServiceManager calls this on bind and remote failures.
     */
    public void reset(){
        setInitPackage(null);
        setLockedPackages(null);
        setPassword(null);
        setAdCloseTime(0);
        setEnableTime(0);
    }

    public void setAdCloseTime(long closeTime){
        getPrefs().edit().putLong(KEY_AD_CLOSE_TIME, closeTime).apply();
    }
    public void setEnableTime(long enableTime){
        getPrefs().edit().putLong(KEY_ENABLE_TIME, enableTime).apply();
    }
    public void setLastPullTime(long lastPullTime){
        getPrefs().edit().putLong(KEY_LAST_PULL_TIME, lastPullTime).apply();
    }
    public long getLastPullTime(){
        return getPrefs().getLong(KEY_LAST_PULL_TIME, 0);
    }
}
