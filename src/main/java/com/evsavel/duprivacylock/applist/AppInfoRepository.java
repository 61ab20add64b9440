/*
 * Builds and reads the records of apps that can be locked. Fresh records come from the launcher
 * query or from AppManager with fixed defaults. Stored records are read through the apps content
 * provider, whose columns are read by position. initDatabase seeds the apps_lock table only when
 * it is empty. Each record's packageId comes from a fixed name-to-number table that getPackageId
 * builds on first use and keeps in this instance. Lock changes go through the static setAppLocked,
 * which writes the provider and then broadcasts.
 */
package com.evsavel.duprivacylock.applist;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.duapps.antivirus.apps.AppManager;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.db.AppsDatabaseHelper;
import com.evsavel.duprivacylock.obj.AppInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppInfoRepository {
    /**
     * Always the application context, so holding this repository does not keep an activity alive.
     */
    private Context context;
    /**
     * Set only by initDatabase; null until it runs.
     */
    private AppsDatabaseHelper dbHelper;
    /**
     * Package name to fixed id; null until getPackageId or initPackageIds first fills it.
     */
    private HashMap<String, Integer> packageIds;

    public AppInfoRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null when AppManager has no info for the package. Otherwise it returns a record
     * stamped with the current time, recommend 0 and lockState 1, which is the value setAppLocked
     * writes when unlocking.
     */
    public AppInfo buildAppInfo(String pkgName){
        AppInfo appInfo = null;
        com.duapps.antivirus.apps.AppInfo appInfo1 = AppManager.getAppInfo(pkgName);
        if (appInfo1 != null) {
            appInfo = new AppInfo();
            appInfo.label = appInfo1.getLabel();
            appInfo.packageName = pkgName;
            appInfo.icon = null;
            appInfo.time = System.currentTimeMillis();
            appInfo.recommend = 0;
            appInfo.lockState = 1;
            // Every app is listed for locking (show 0, which the lock list and the intercept
            // service read), installed apps as well as system ones.
            appInfo.show = 0;
            // -1 when the package is not in the id table.
            appInfo.packageId = getPackageId(appInfo.packageName);
        }
        return appInfo;
    }

    /**
     * 获取Launcher应用程序
     */
    public ArrayList<AppInfo> getLauncherApps() {
        // Builds one record per activity that answers MAIN/LAUNCHER, so a package with two
        // launcher activities yields two records with the same packageName. The label is the
        // activity's label, and the list is empty when nothing resolves.
        ArrayList<AppInfo> appInfoList;
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        appInfoList = new ArrayList<AppInfo>();

        for (int i = 0; i < resolveInfos.size(); i++) {
            ResolveInfo resolveInfo = resolveInfos.get(i);
            AppInfo appInfo = new AppInfo();
            appInfo.label = resolveInfo.loadLabel(packageManager).toString();
            appInfo.packageName = resolveInfo.activityInfo.packageName;
            appInfo.icon = null;
            appInfo.time = System.currentTimeMillis();
            appInfo.recommend = 0;
            appInfo.lockState = 1;
            appInfo.show = 0;
            appInfo.packageId = getPackageId(appInfo.packageName);
            appInfoList.add(appInfo);
        }

        return appInfoList;
    }


    /**
     * 从程序数据库中获取应用程序
     */
    public ArrayList<AppInfo> getAppsByShow(int show) {
        // Rows come back sorted by recommend. With no projection the indexes below follow the
        // provider's full column order: 1 label, 2 packageName, 4 time, 5 recommend, 6 show, 7
        // lock state. Column 3 is skipped and the icon is left null.
        ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SettingsStore.getAppsProviderUri(context), null,
                    "show = " + show, null, "recommend");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.label = cursor.getString(1);
                    appInfo.packageName = cursor.getString(2);
                    appInfo.icon = null;
                    appInfo.time = cursor.getLong(4);
                    appInfo.recommend = cursor.getInt(5);
                    appInfo.show = cursor.getInt(6);
                    appInfo.lockState = cursor.getInt(7);
                    appInfo.packageId = getPackageId(appInfo.packageName);
                    appInfoList.add(appInfo);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller gets whatever rows were read
            // before it, possibly an empty list.
            e.printStackTrace();
        } finally {
            // Closed whether reading finished or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return appInfoList;
    }

    /**
     * 获取被推荐的程序
     */
    public ArrayList<AppInfo> getRecommendApps() {
        // Uses the same column mapping as getAppsByShow but keeps only rows whose recommend is 0
        // or more, ordered by that value.
        ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SettingsStore.getAppsProviderUri(context), null,
                    "recommend > -1 ", null, "recommend");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.label = cursor.getString(1);
                    appInfo.packageName = cursor.getString(2);
                    appInfo.icon = null;
                    appInfo.time = cursor.getLong(4);
                    appInfo.recommend = cursor.getInt(5);
                    appInfo.show = cursor.getInt(6);
                    appInfo.lockState = cursor.getInt(7);
                    appInfo.packageId = getPackageId(appInfo.packageName);
                    appInfoList.add(appInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return appInfoList;
    }

    /**
     * 判断推荐列表中该应用的 lock 值是否为 1
     */
    public boolean isAppLocked(String pkg) {
        // Scans every recommended row and compares names in Java rather than in the selection,
        // returning true at the first row with the same name and column 7 equal to 1. No match, no
        // cursor or any exception gives false. A null pkg throws at equals on the first non-empty
        // name, and the catch turns that into false too.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SettingsStore.getAppsProviderUri(context), null,
                    "recommend > -1 ", null, "recommend");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(2);
                    if (!TextUtils.isEmpty(packageName) && pkg.equals(packageName)) {
                        if (cursor.getInt(7) == 1) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }


    /**
     * 判断程序是否为系统程序
     */
    public boolean isSystemApp(ResolveInfo resolveInfo) {
        // Tests the FLAG_SYSTEM bit of the app that owns the resolved activity. That bit is the
        // lowest one, so any set mask is positive.
        if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 获得应用程序包名对应的ID
     */
    public int getPackageId(String packageName) {
        // Builds the table on the first call. A null name or a name missing from the table gives
        // -1; a listed name gives its number.
        int i = -1;
        if (packageIds == null) {
            initPackageIds();
        }
        if (packageName != null && packageIds != null && packageIds.containsKey(packageName)) {
            i = packageIds.get(packageName).intValue();
        }
        return i;
    }

    /** The place of a newly installed app in the recommended list, -1 when it isn't there. */
    public int getRecommendIndex(String packageName) {
        // Returns the fixed id from the package table, so it is -1 for any name that table lacks.
        return getPackageId(packageName);
    }

    /** A new app can be offered for locking when it can be started from the launcher. */
    public boolean isEligible(String packageName) {
        // Runs the same MAIN/LAUNCHER query as getLauncherApps but limited to one package, and
        // returns true when at least one activity matches. A null name leaves the intent
        // unrestricted, so then any launcher app matches.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * 获取被锁定的应用的PackageName
     */
    public String[] getLockedPackageNames() {
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<String>();
        try {
            // Only the packageName column is requested, so it is read at index 0. lock = 0 is the
            // value setAppLocked writes for a lock, and every row returned has that same lock
            // value.
            cursor = context.getContentResolver().query(SettingsStore.getAppsProviderUri(context),
                    new String[] { "packageName" }, "show = 0 and lock = 0", null, "lock");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(0);
                    list.add(packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Empty array when no row matches or the query fails.
        return list.toArray(new String[list.size()]);
    }

    /**
     * 初始化程序的PackageID
     */
    public void initPackageIds() {
        // Reuses the map if it exists. The puts below overwrite the same keys, so calling this
        // again leaves the same contents.
        if (packageIds == null) {
            packageIds = new HashMap<String, Integer>(100 + 1);
        }
        // Ids are fixed numbers, not positions, and some numbers are skipped. A name put twice
        // keeps its later id: a package put at 12 and again at 49 resolves to 49.
        packageIds.put("jp.naver.line.android", 1);
        packageIds.put("com.facebook.katana", 2);
        packageIds.put("com.twitter.android", 3);
        packageIds.put("com.instagram.android", 4);
        packageIds.put("com.whatsapp", 5);
        packageIds.put("com.tencent.mm", 6);
        packageIds.put("com.snapchat.android", 7);
        packageIds.put("com.skype.polaris", 8);
        packageIds.put("com.google.android.apps.plus", 9);
        packageIds.put("com.facebook.orca", 10);
        packageIds.put("com.pinterest", 11);
        packageIds.put("com.linkedin.android", 12);
        packageIds.put("com.kakao.talk", 13);
        packageIds.put("co.vine.android", 14);
        packageIds.put("com.tumblr", 15);
        packageIds.put("com.tencent.mobileqq", 16);
        packageIds.put("com.google.android.talk", 17);
        packageIds.put("com.chatous.pointblank", 18);
        packageIds.put("com.viber.voip", 19);
        packageIds.put("com.sec.chaton", 20);
        packageIds.put("org.telegram.messenger.erick", 21);
        packageIds.put("com.outfit7.tomformessengerfree", 22);
        packageIds.put("com.alkeraith.whatsappstt", 23);
        packageIds.put("Badoo", 25);
        packageIds.put("Skout+Inc.", 26);
        packageIds.put("com.myyearbook.m", 27);
        packageIds.put("com.loudtalks", 28);
        packageIds.put("Plentyoffish+Media+Inc.", 29);
        packageIds.put("LOVOO+GmbH", 30);
        packageIds.put("de.shopaman.app", 31);
        packageIds.put("com.mandicmagic.android", 32);
        packageIds.put("com.mico", 33);
        packageIds.put("com.jb.zerosms", 34);
        packageIds.put("com.rounds.android", 35);
        packageIds.put("BBM", 36);
        packageIds.put("com.facebook.groups", 37);
        packageIds.put("com.zueiraswhatsapp", 38);
        packageIds.put("com.zoemob.gpstracking", 39);
        packageIds.put("com.inkeliz.faceslikes", 40);
        packageIds.put("com.oovoo", 41);
        packageIds.put("com.sgiggle.production", 42);
        packageIds.put("tv.periscope.android", 43);
        packageIds.put("Tumblr", 44);
        packageIds.put("com.enflick.android.TextNow", 45);
        packageIds.put("com.pinger.textfree", 46);
        packageIds.put("textPlus", 47);
        packageIds.put("com.pinger.textfree.call", 48);
        packageIds.put("com.linkedin.android", 49);
        packageIds.put("com.myyearbook.m", 50);
        packageIds.put("com.magicjack", 51);
        packageIds.put("Timehop", 52);
        packageIds.put("com.tencent.mobileqq", 53);
        packageIds.put("com.sina.weibo", 54);
        packageIds.put("com.android.contacts", 55);
        packageIds.put("com.android.mms", 56);
        packageIds.put("com.android.phone", 57);
        packageIds.put("com.sec.phone", 58);
        packageIds.put("com.android.server.telecom", 59);
        packageIds.put("com.android.incallui", 60);
        packageIds.put("gogolook.callgogolook2", 61);
        packageIds.put("com.truecaller", 62);
        packageIds.put("org.telegram.messenger", 63);
        packageIds.put("com.gowiper.android", 64);
        packageIds.put("com.n3t0l0b0.blogspot.mpc.view.lite", 65);
        packageIds.put("com.catbag.lovemessages", 66);
        packageIds.put("com.androidaplicativos.rastreadordecelular", 67);
        packageIds.put("com.imo.android.imoim", 68);
        packageIds.put("com.truecaller.phoneapp", 69);
        packageIds.put("com.imo.android.imoimbeta", 70);
        packageIds.put("com.sec.android.gallery3d", 71);
        packageIds.put("com.siso.photoWall", 72);
        packageIds.put("com.samsung.android.app.episodes", 73);
        packageIds.put("com.sec.android.widgetapp.diotek.smemo", 78);
        packageIds.put("com.example.android.notepad", 79);
        packageIds.put("com.google.android.keep", 80);
        packageIds.put("com.evernote", 81);
        packageIds.put("com.microsoft.office.onenote", 82);
        packageIds.put("ru.andrey.notepad", 83);
        packageIds.put("com.paypal.android.p2pmobile", 84);
        packageIds.put("com.eg.android.AlipayGphone", 85);
        packageIds.put("com.alibaba.mobileim", 86);
        packageIds.put("com.linecorp.linepay", 87);
        packageIds.put("net.one97.paytm", 88);
        packageIds.put("com.mobikwik_new", 89);
        packageIds.put("com.droid4you.application.wallet", 90);
        packageIds.put("com.google.android.apps.walletnfcrel", 91);
        packageIds.put("th.co.truemoney.wallet", 92);
        packageIds.put("com.vodafone.mwallet", 93);
        packageIds.put("com.droid4you.application.wallet", 94);
        packageIds.put("com.paytm.paywith", 95);
        packageIds.put("ru.mw", 96);
        packageIds.put("com.yahoo.mobile.client.android.mail", 97);
        packageIds.put("com.microsoft.office.outlook", 98);
        packageIds.put("com.google.android.gm", 99);
        packageIds.put("com.android.email", 100);
        packageIds.put("com.google.android.apps.inbox", 101);
        packageIds.put("com.fsck.k9", 102);
    }

    /**
     * 初始化应用锁定数据库
     */
    public void initDatabase() {
        // Locking on the class keeps two callers in this process from seeding the table at once.
        synchronized (AppInfoRepository.class) {
            ArrayList<AppInfo> appInfoList = getLauncherApps();
            try {
                dbHelper = new AppsDatabaseHelper(context, "apps_lock");
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            // Seeds only an empty table. Once it holds any row, apps found by later launcher
            // queries are not added here.
            long count = DatabaseUtils.queryNumEntries(sqLiteDatabase, "apps_lock");
            if (count == 0) {
                // One transaction covers all inserts, so the seed rows commit together at
                // endTransaction after setTransactionSuccessful rather than once per insert.
                sqLiteDatabase.beginTransaction();
                for (int i = 0; i < appInfoList.size(); i++) {
                    ContentValues values = LockAppValues.toContentValues(appInfoList.get(i));
                    sqLiteDatabase.insert("apps_lock", null, values);
                }
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
                // The database is closed on both branches.
                sqLiteDatabase.close();
            } else {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * 设置程序锁定状态
     */
    public static void setAppLocked(Context context, String pkg, boolean lock) {
        // lock true stores 0 and false stores 1; getLockedPackageNames treats 0 as locked.
        ContentValues values = new ContentValues();
        if (lock) {
            values.put("lock", 0);
        } else {
            values.put("lock", 1);
        }
        // Updates every row with this package name. If no row matches, nothing changes, but the
        // broadcast is still sent.
        context.getContentResolver().update(SettingsStore.getAppsProviderUri(context), values, "packageName = ?",
                new String[] { pkg });
        // The broadcast is sent only after update has returned, so a receiver that reads the
        // provider sees the new value. The action comes from SettingsStore and tag is -1.
        Intent intent = new Intent(SettingsStore.getSwitchReceiverName(context));
        intent.putExtra("tag", -1);
        context.sendBroadcast(intent);
    }
}
