/*
 * Keeps this app's swipe feature in step with cooperating apps, deciding whether this app or a
 * newer peer drives the floating swipe UI. init must run once, before any getInstance call. The
 * constructor and setEnabled store coop flags in SwipeSettings and pass UI work to DuSwipeManager
 * and FloatHelperManager. While the foreground listener is registered, it keeps a
 * most-recent-first list of up to nine non-launcher packages. hasNewerCooperator compares peer
 * timestamps, read through CooperateSharedPrefsHelper, with this app's saved one.
 */
package com.daldato.lazyswipe.cooperate;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.daldato.b.AppSwitchMonitor;
import com.daldato.b.TopAppListener;
import com.daldato.lazyswipe.DuSwipeManager;
import com.daldato.lazyswipe.ui.FloatHelperManager;
import com.daldato.lazyswipe.utils.DeviceUtils;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.SwipeSettings;

import java.util.List;
import java.util.Set;

public class SwipeCoopServiceMgr implements TopAppListener {
    Context context;
    private String pkgName;
    private boolean hasCoopPackages;
    private static SwipeCoopServiceMgr instance;
    private SwipeSettings settings = SwipeSettings.getInstance();

    /**
     * Throws until init has created the instance; nothing is created lazily.
     */
    public static SwipeCoopServiceMgr getInstance() {
        if (SwipeCoopServiceMgr.instance == null) {
            throw new IllegalAccessError(
                    "SwipeCoopServiceMgr not init.");
        }
        return SwipeCoopServiceMgr.instance;
    }

    /**
     * A second call throws instead of replacing the existing instance.
     */
    public static SwipeCoopServiceMgr init(Application application) {
        if (SwipeCoopServiceMgr.instance != null) {
            throw new IllegalAccessError(
                    "SwipeCoopServiceMgr has already been started.");
        }
        SwipeCoopServiceMgr.instance = new SwipeCoopServiceMgr(application);
        return SwipeCoopServiceMgr.instance;
    }

    private SwipeCoopServiceMgr(Application application) {
        this.context = application;
        this.pkgName = context.getPackageName();
        Set<String> cs = DeviceUtils.getCoopPackages(context);
        // A null set and an empty set both count as having no coop packages; only then is the
        // foreground listener used.
        this.hasCoopPackages = (cs != null && !cs.isEmpty());
        if (settings.isCoopEnabled()) {
            // With coop saved as on and no newer peer, DuSwipeManager is told to disable its own
            // swipe and the float helper is refreshed.
            if (!hasNewerCooperator(context)) {
                DuSwipeManager.getInstance().postSetEnabled(false);
                FloatHelperManager.getInstance(context).refresh();
                if (!hasCoopPackages) {
                    AppSwitchMonitor.getInstance(
                            context).addListener(this);
                }
            }
        }
        // show occasion 0 is home only, 2 is all
        if(DeviceUtils.isHomeOnlyUnsupported()
                && getShowOccasion() == 0) {
            if (Logger.DEBUG) {
                Logger.debug("SwipeCoopServiceMgr", "current occasion is HOME_ONLY and force set show occasion all");
            }
            // On devices where home-only is unsupported, occasion 0 is replaced by 2, and
            // setOccasion also posts a float helper update.
            setOccasion(2);
        }

    }

    public boolean isHomeShown() {
        return settings.isHomeShown();
    }

    public boolean isSwipeHomeOnly() {
        return settings.isSwipeHomeOnly();
    }

    public int getShowOccasion() {
        return settings.getShowOccasion();
    }

    public List<String> getCachedPackages() {
        return settings.getCachedPackages();
    }

    public int getTriggerMode() {
        return settings.getTriggerMode();
    }

    public void setEnabled(boolean enabled) {
        // Nothing is stored or broadcast when swipe is unsupported.
        if (!DuSwipeManager.getInstance().isSupported()) {
            if (Logger.DEBUG) {
                Logger.d("SwipeCoopServiceMgr",
                        "Swipe is not enable, can`t be connected");
            }
            return;
        }
        settings.setCoopEnabled(enabled);
        settings.setCoopConnected(enabled);
        sendRefreshBroadcast(context);
        AppSwitchMonitor m = AppSwitchMonitor.getInstance(
                this.context);
        if (enabled) {
            DuSwipeManager.getInstance().postSetEnabled(false);
            if (!hasCoopPackages) {
                // Removing first keeps a repeated enable from registering this instance twice.
                m.removeListener(this);
                m.addListener(this);
            }
            FloatHelperManager.getInstance(context).refresh();
        } else {
            // Disabling always unregisters, then posts an update to DuSwipeManager and hides the
            // float helper.
            m.removeListener(this);
            DuSwipeManager.getInstance().postUpdate();
            FloatHelperManager.getInstance(context).hide();
        }
    }

    public void setOccasion(int occasion) {
        // Only 0, 1 and 2 are stored; any other value keeps the saved occasion, but the update is
        // still posted.
        if (occasion == 2) {
            settings.setShowOccasion(2);
        } else if (occasion == 1) {
            settings.setShowOccasion(1);
        } else if (occasion == 0) {
            settings.setShowOccasion(0);
        }
        DuSwipeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                FloatHelperManager.getInstance(context).update();
            }
        });
    }

    public void setCachedPackages(List<String> cs) {
        // A null list keeps the saved packages but still posts an update.
        if (cs != null) {
            settings.setCachedPackages(cs);
        }
        DuSwipeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                FloatHelperManager.getInstance(context).update();
            }
        });
    }

    public void setConfig(int triggerMode, boolean isHomeShown, boolean isSwipeHomeOnly) {
        // Trigger modes outside 0 to 100 are ignored, e.g. 101 keeps the saved mode, while both
        // booleans are always saved.
        if (triggerMode >= 0 && triggerMode <= 100) {
            settings.setTriggerMode(triggerMode);
        }
        settings.setHomeShown(isHomeShown);
        settings.setSwipeHomeOnly(isSwipeHomeOnly);
        // When a peer is newer, the settings are saved but this app's swipe is neither updated nor
        // re-enabled.
        if (!hasNewerCooperator(this.context)) {
            DuSwipeManager.getInstance().postUpdate();
            DuSwipeManager.getInstance().postSetEnabled(true);
        }
    }

    @Override
    public void onPackagesEntered(String[] packages) {
        // Only the first package is used; a null array or an empty first entry only logs a
        // warning.
        if (packages != null && !TextUtils.isEmpty(packages[0])) {
            Logger.debug("SwipeCoopServiceMgr", "app foreground enter:" + packages[0]);
            if (packages[0].equals(this.pkgName)) {
                Logger.debug("SwipeCoopServiceMgr", "app foreground enter, own pkg not add");
                return;
            }
            // Launcher packages are never recorded; a null launcher list excludes nothing.
            List<String> ls = DeviceUtils.getLauncherPackages(context);
            if (ls == null || !ls.contains(packages[0])) {
                List<String> cls = settings.getRecentPackages();
                // A package already in the list is removed first, so it moves to the front instead
                // of appearing twice.
                if (cls.contains(packages[0])) {
                    Logger.debug("SwipeCoopServiceMgr",
                            "app foreground enter, have contains this pkg, remove and add again");
                    cls.remove(packages[0]);
                }
                if (cls.size() < 9) {
                    Logger.debug("SwipeCoopServiceMgr",
                            "app foreground enter, cache not full, add now");
                    cls.add(0, packages[0]);
                } else {
                    Logger.debug("SwipeCoopServiceMgr",
                            "app foreground enter, cache is full, add in first position");
                    cls.remove(cls.size() - 1);
                    cls.add(0, packages[0]);
                }
                settings.setRecentPackages(cls);
                return;
            }
            Logger.debug("SwipeCoopServiceMgr", "app foreground enter, launcher not add");
            return;
        }
        Logger.warn("SwipeCoopServiceMgr", "app foreground enter, but can`t get pkg");
    }

    @Override
    public void onPackagesLeft(String[] packages) {

    }

    public static boolean hasNewerCooperator(Context context) {
        if (checkNewerCooperator(context, SwipeSettings.getInstance().getSwipeTimeStamp())) {
            return true;
        }
        return false;
    }

    private static boolean checkNewerCooperator(Context context, long timeStamp) {
        String pkgSelf = context.getPackageName();
        long selfTimeStamp = 0;
        // Each of the two hard-coded packages asks only the other one; any other package takes the
        // larger of both timestamps.
        if (pkgSelf.equals("com.daldato.dxbs")) {
            selfTimeStamp = CooperateSharedPrefsHelper.getTimeStamp(context, "com.daldato.optimizer.duplay");
        } else if (pkgSelf.equals("com.daldato.optimizer.duplay")) {
            selfTimeStamp = CooperateSharedPrefsHelper.getTimeStamp(context, "com.daldato.dxbs");
        } else {
            selfTimeStamp = Math.max(CooperateSharedPrefsHelper.getTimeStamp(context, "com.daldato.dxbs"),
                    CooperateSharedPrefsHelper.getTimeStamp(context, "com.daldato.optimizer.duplay"));
        }
        // Only a strictly greater timestamp counts as newer; an equal one, or 0 from a missing
        // provider, does not.
        if (selfTimeStamp > timeStamp) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps;
        try {
            // Launcher activities are scanned to find peers beyond the two named packages; a
            // failed or null query returns false.
            apps = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
            if (apps == null) {
                return false;
            }
        } catch (Exception e) {
            if (Logger.DEBUG) {
                Logger.error("SwipeCoopServiceMgr", "Swipe Cooperate Query Exception: ", e);
            }
            return false;
        }

        // check all apps if it have newer cooperator
        for (int i = 0, size = apps.size(); i < size; i++) {
            ResolveInfo app = apps.get(i);
            if (app != null && app.activityInfo != null) {
                String pkg = app.activityInfo.packageName;
                if (TextUtils.isEmpty(pkg) || pkg.equals(pkgSelf)) {
                    continue;
                }
                ApplicationInfo ai = app.activityInfo.applicationInfo;
                if (ai.metaData != null) {
                    String duSwipeAction = ai.metaData.getString("du_swipe_action");
                    // Only apps whose du_swipe_action meta-data equals com.du.action.private are
                    // queried, and the first with a newer timestamp ends the scan.
                    if (!TextUtils.isEmpty(duSwipeAction) && duSwipeAction.equals("com.du.action.private")) {
                        if (CooperateSharedPrefsHelper.getTimeStamp(context, pkg) > timeStamp) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void sendRefreshBroadcast(Context context) {
        Intent intent = new Intent("com.duapps.lazyswipe.action.DuSwipeRefresh");
        // pkg_from tells receivers which app sent the refresh.
        intent.putExtra("pkg_from", context.getPackageName());
        context.sendBroadcast(intent);
    }
}
