/*
 * Receives package install, update and removal broadcasts. Events for one fixed package are
 * dropped. For all others handlePackageAction runs first, then onPackageEvent. The first informs
 * weak-referenced listeners, the update manager and the blacklist report, and sends promotion
 * install stats; the second calls the install-report helpers. The listener registry is a static
 * list of weak references, guarded by synchronizing on the list. It is deduplicated by identity on
 * registration and cleared of collected entries during dispatch.
 */
package com.duapps.antivirus.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daldato.appupdate.UpdateManager;
import com.duapps.antivirus.handler.ReportHelper;
import com.duapps.antivirus.security.antivirus.AVMonitorInstallReportActivity;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;
import com.duapps.antivirus.security.antivirus.database.BlacklistDatabase;
import com.duapps.antivirus.update.EmergencyUpdateUtils;
import com.duapps.antivirus.whosthat.recommend.RecommendManager;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * 安装包pkg变化监听，包括安装、删除、升级
 *
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    /**
     * Weak references mean registering does not keep a listener alive; every read or change of the
     * list is synchronized on it.
     */
    private static final List<WeakReference<PackageChangeListener>> receivers =
            new ArrayList<WeakReference<PackageChangeListener>>();

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // The data string has the form "package:com.example.app", and its scheme-specific part is
        // the package name "com.example.app".
        if("com.psafe.msuite".equalsIgnoreCase(URI.create(intent.getDataString()).getSchemeSpecificPart())) {
            return;
        }

        handlePackageAction(context, intent);
        onPackageEvent(context, intent);
    }

    private void handlePackageAction(Context context, Intent intent) {
        String action = intent.getAction();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        String packageName = URI.create(intent.getDataString()).getSchemeSpecificPart();

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // An add with EXTRA_REPLACING set is half of an update, which the REPLACED branch
            // reports instead; the update manager is still told of every add.
            if (!replacing) {
                dispatchInstalled(context, packageName, uid);
            }
            UpdateManager.getInstance(context).onPackageAdded(context, intent);

            if (packageName != null && packageName
                    .equals(EmergencyUpdateUtils.getEmergencyUpdateUrl())) {
            }

        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            dispatchReplaced(context, packageName, uid);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // A removal that is part of an update is skipped. The blacklist report fires only when
            // the removed package was blacklisted.
            if (!replacing) {
                BlacklistDatabase mDb = BlacklistDatabase.getInstance();
                if (mDb.isBlacklisted(packageName)) {
                    AppScanUtils.reportBlacklistRemoveOk(context, packageName);
                }
                dispatchRemoved(context, packageName, uid);
            }
        }
    }

    /**
     * Public and static, so other code can pass the same intent without a receiver; it pulls the
     * action and package the same way as handlePackageAction.
     */
    public static void onPackageEvent(Context context, Intent intent) {
        String action = intent.getAction();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        String packageName = URI.create(intent.getDataString()).getSchemeSpecificPart();

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (!replacing) {
                notifyInstalled(context, packageName, uid);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (!replacing) {
                notifyRemoved(context, packageName, uid);
            }
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            notifyReplaced(context, packageName, uid);
        }
    }


    private static void notifyInstalled(final Context context, String packageName, final int uid) {
        AVMonitorInstallReportActivity.checkInstalledApp(context, packageName);
    }

    private static void notifyRemoved(final Context context, String packageName, final int uid) {
        AVMonitorInstallReportActivity.ignoreApp(context, packageName);
    }

    private static void notifyReplaced(final Context context, String packageName, final int uid) {
        AVMonitorInstallReportActivity.checkInstalledAppAndRemind(context, packageName);
    }

    public static void registerListener(PackageChangeListener l) {
        // Null is ignored, and a listener already present, compared by identity, is not added
        // again.
        if (l == null) {
            return;
        }
        synchronized (receivers) {
            for (WeakReference<PackageChangeListener> r : receivers) {
                if (r.get() == l) {
                    return;
                }
            }
            receivers.add(new WeakReference<PackageChangeListener>(l));
        }
    }

    public static void unregisterListener(PackageChangeListener l) {
        if (l == null) {
            return;
        }
        synchronized (receivers) {
            // Only the first match is removed, and the method returns at once, so the cached size
            // is never used after a removal.
            for (int i = 0, size = receivers.size(); i < size; ++i) {
                if (receivers.get(i).get() == l) {
                    receivers.remove(i);
                    return;
                }
            }
        }
    }

    private static void dispatchInstalled(Context context, String packageName, int uid) {
        synchronized (receivers) {
            int size = receivers.size();
            // size() is reread each pass. For [A, cleared, B], i=1 removes the cleared entry and
            // steps back, so B, now at index 1, is still reached.
            for (int i = 0; i < receivers.size(); ++i) {
                PackageChangeListener l = receivers.get(i).get();
                if (l == null) {
                    receivers.remove(i);
                    i--;
                } else {
                    // Installs map to reportShow, removals to reportClick and updates to
                    // reportCancel.
                    l.reportShow(context, packageName, uid);
                }
            }
        }

        // 汇报推广包在推荐后一天内的安装情况
        long boosterShowTime = CardPrefs.getBoosterRecommendElapsed(context);
        long batteryShowTime = CardPrefs.getBatteryRecommendElapsed(context);
        // One day in milliseconds, 86,400,000. A recommendation elapsed time must be positive and
        // at most this for an install to be counted.
        long timeDiff = 24 * 60 * 60 * 1000;
        if ("com.daldato.optimizer.duplay".equals(packageName) &&
                boosterShowTime > 0 && boosterShowTime <= timeDiff) {
            StatsReporter.getInstance(context).reportEvent("dawbtk","dawbtv",1);
        } else if ("com.daldato.dxbs".equals(packageName) &&
                batteryShowTime > 0 && batteryShowTime <= timeDiff) {
            StatsReporter.getInstance(context).reportEvent("dawbtk","dawbyv",1);
        }else if("com.rensaza.callerid".equals(packageName)) {
            long lastTime = RecommendManager.getLastTime(context);
            // Time from the last recorded recommendation to now. A report is sent only within a
            // day and when a non-empty scene was saved.
            long installDuration = System.currentTimeMillis() - lastTime;
            if(installDuration > 0 && installDuration <= timeDiff) {
                String scene = RecommendManager.getLastScene(context);
                if(!TextUtils.isEmpty(scene)) {
                    ReportHelper.reportRecommendInstalled(context.getApplicationContext(), scene, "com.rensaza.callerid",RecommendManager.getVersionCode());
                }
            }
        }
    }

    private static void dispatchRemoved(Context context, String packageName, int uid) {
        synchronized (receivers) {
            int size = receivers.size();
            for (int i = 0; i < receivers.size(); ++i) {
                PackageChangeListener l = receivers.get(i).get();
                if (l == null) {
                    receivers.remove(i);
                    i--;
                } else {
                    l.reportClick(context, packageName, uid);
                }
            }
        }
    }

    private static void dispatchReplaced(Context context, String packageName, int uid) {
        synchronized (receivers) {
            int size = receivers.size();
            for (int i = 0; i < receivers.size(); ++i) {
                PackageChangeListener l = receivers.get(i).get();
                if (l == null) {
                    receivers.remove(i);
                    i--;
                } else {
                    l.reportCancel(context, packageName, uid);
                }
            }
        }
    }
}
