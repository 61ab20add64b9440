/*
 * Keeps the user's whitelist of package names as one process-wide instance, loaded once from a
 * comma-separated preference string and then mirrored in memory. Lookups, additions and removals
 * all hold the instance lock. Add and delete write the preference before changing the list, so the
 * two stay matched. A static helper maps five fixed built-in item names to their drawables.
 */
package com.duapps.antivirus.security.antivirus.ignorelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.prefs.AntivirusPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 代表用户白名单列表
 */
public class IgnoreList {

    /**
     * Volatile so a thread passing the unlocked null check sees a fully constructed instance.
     */
    private volatile static IgnoreList instance;
    private ArrayList<String> ignored;

    private IgnoreList() {
        ignored = new ArrayList<String>();
        String allItems = AntivirusPreferences.getInstance(AntivirusApp.getInstance()).getWhiteList();
        // A null or empty preference leaves the list empty, rather than holding the single ""
        // entry that split would give.
        if (TextUtils.isEmpty(allItems)) {
            return;
        }

        // For example "com.a,com.b" gives two entries, and split drops trailing empty pieces.
        String[] items = allItems.split(",");
        ignored.addAll(Arrays.asList(items));
    }

    public static IgnoreList getInstance() {
        // Double-checked locking means the lock is taken only while the instance is still unset.
        if (instance == null) {
            synchronized (IgnoreList.class) {
                if (instance == null) {
                    instance = new IgnoreList();
                }
            }
        }
        return instance;
    }

    /**
     * 判断某个包名是否已经被忽略
     *
     * @param packageName 要判断的包名
     * @return 已被忽略时返回 true
     */
    public synchronized boolean isIgnored(String packageName) {
        // Reads under the same instance lock that add and delete hold.
        return ignored.contains(packageName);
    }

    /**
     * 获取主机内置应用程序的图标
     *
     * @param packageName 内置应用程序的名称
     * @return 对应的图标，未知名称返回 null
     */
    public static Drawable iconFor(String packageName) {
        Drawable drawable = null;
        Context context = AntivirusApp.getInstance();
        // packageName must not be null, since equals is called on it; any name other than these
        // five yields null.
        if (packageName.equals("virus_clipboard")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.antivirus_cut_edition_item);
        } else if (packageName.equals("virus_log")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.antivirus_log_item);
        } else if (packageName.equals("app_lock")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.antivirus_applock_item);
        } else if (packageName.equals("real_time")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.antivirus_protect_item);
        } else if (packageName.equals("whos_that")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.antivirus_spam_item);
        } else {
            drawable = null;
        }
        return drawable;
    }

    /**
     * 在白名单列表增加一项信息
     *
     * @param packageName，主机包名采用内置应用程序的命名规则，第三方应用采用包名指定。如果希望增加一个系统内置应用程序至白名单，
     *                    那么它的包名为： "virus_clipboard", "virus_log", "app_lock", "real_time", "whos_that"
     */
    public synchronized void add(String packageName) {
        // Appends without checking for an existing entry, so adding the same name twice stores it
        // twice.
        AntivirusPreferences.getInstance(AntivirusApp.getInstance()).addWhiteList(packageName);
        ignored.add(packageName);
    }

    /**
     * 删除一项白名单
     *
     * @param packageName 需要删除的主机的包名
     */
    public synchronized void delete(String packageName) {
        AntivirusPreferences.getInstance(AntivirusApp.getInstance()).removeWhiteList(packageName);
        // Removes only the first matching entry.
        ignored.remove(packageName);
    }
}
