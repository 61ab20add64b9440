/*
 * Keeps an in-memory list of ignored names that mirrors a comma-separated white list in the app
 * preferences, and maps five fixed item keys to icons, priorities and titles. A lazily created
 * singleton fills the list in its constructor through init. Add and delete write the preference
 * first and then update the list. Init, isIgnored, add and delete synchronize on the instance, so
 * reloads, edits and lookups never interleave. The static mapping methods use no stored state.
 */
package com.duapps.antivirus.security.antivirus.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.prefs.AntivirusPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class IgnoreManager {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile IgnoreManager instance;

    /**
     * Add appends without checking, so a name can appear twice; delete then removes only the first
     * occurrence.
     */
    private ArrayList<String> ignoredNames = new ArrayList<>();

    private IgnoreManager() {
        init();
    }

    /**
     * (Re)loads the saved list from the preferences, dropping what was held before.
     */
    public synchronized void init() {
        ignoredNames.clear();
        // Stored as a comma-separated list
        String whiteList = AntivirusPreferences.getInstance(AntivirusApp.getInstance()).getWhiteList();
        if (!TextUtils.isEmpty(whiteList)) {
            // For example "a,b" becomes two entries; split drops trailing empty pieces, but "a,,b"
            // keeps an empty middle entry.
            ignoredNames.addAll(Arrays.asList(whiteList.split(",")));
        }
    }

    public static IgnoreManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from building two instances.
        if (instance == null) {
            synchronized (IgnoreManager.class) {
                if (instance == null)
                    instance = new IgnoreManager();
            }
        }
        return instance;
    }

    public synchronized boolean isIgnored(String pkgName) {
        return ignoredNames.contains(pkgName);
    }

    public static Drawable getIcon(String pkgName) {
        Context cxt = AntivirusApp.getInstance();
        // A null key throws NullPointerException here, as it does in the other mapping methods.
        if (pkgName.equals("virus_clipboard")) {
            return ContextCompat.getDrawable(cxt, R.drawable.antivirus_cut_edition_item);
        } else if (pkgName.equals("virus_log")) {
            return ContextCompat.getDrawable(cxt, R.drawable.antivirus_log_item);
        } else if (pkgName.equals("app_lock")) {
            return ContextCompat.getDrawable(cxt, R.drawable.antivirus_applock_item);
        } else if (pkgName.equals("real_time")) {
            return ContextCompat.getDrawable(cxt, R.drawable.antivirus_protect_item);
        } else if (pkgName.equals("whos_that")) {
            return ContextCompat.getDrawable(cxt, R.drawable.antivirus_spam_item);
        }
        // Unknown keys give null here, while getIconRes falls back to the log icon.
        return null;
    }

    public static int getIconRes(String pkgName) {
        int resid = R.drawable.antivirus_log_item;
        if (pkgName.equals("virus_clipboard")) {
            resid = R.drawable.antivirus_cut_edition_item;
        } else if (pkgName.equals("virus_log")) {
            resid = R.drawable.antivirus_log_item;
        } else if (pkgName.equals("app_lock")) {
            resid = R.drawable.antivirus_applock_item;
        } else if (pkgName.equals("real_time")) {
            resid = R.drawable.antivirus_protect_item;
        } else if (pkgName.equals("whos_that")) {
            resid = R.drawable.antivirus_spam_item;
        }
        return resid;
    }

    public static int getPriority(String pkgName) {
        // The five known keys get 3 to 7; any other key gets 0.
        int pri = 0;
        if (pkgName.equals("virus_clipboard")) {
            pri = 6;
        } else if (pkgName.equals("virus_log")) {
            pri = 7;
        } else if (pkgName.equals("app_lock")) {
            pri = 4;
        } else if (pkgName.equals("real_time")) {
            pri = 3;
        } else if (pkgName.equals("whos_that")) {
            pri = 5;
        }
        return pri;
    }

    public static String getTitle(String pkgName) {
        String title = "";
        if (pkgName.equals("virus_clipboard")) {
            title = AntivirusApp.getInstance().getString(R.string.antivirus_clip_not_clean);
        } else if (pkgName.equals("virus_log")) {
            title = AntivirusApp.getInstance().getString(R.string.antivirus_app_has_log);
        } else if (pkgName.equals("app_lock")) {
            title = AntivirusApp.getInstance().getString(R.string.app_lock_not_open);
        } else if (pkgName.equals("real_time")) {
            title = AntivirusApp.getInstance().getString(R.string.real_protect_not_open);
        } else if (pkgName.equals("whos_that")) {
            title = AntivirusApp.getInstance().getString(R.string.block_scan_title);
        } else {
            // Unknown keys share the real-time protection title.
            title = AntivirusApp.getInstance().getString(R.string.real_protect_not_open);
        }
        return title;
    }

    public synchronized void add(String pkgName) {
        // The preference is written before the list, so if this call throws, the in-memory list
        // stays unchanged.
        AntivirusPreferences.getInstance(AntivirusApp.getInstance()).addWhiteList(pkgName);
        ignoredNames.add(pkgName);
    }

    public synchronized void delete(String pkgName) {
        AntivirusPreferences.getInstance(AntivirusApp.getInstance()).removeWhiteList(pkgName);
        ignoredNames.remove(pkgName);
    }
}
