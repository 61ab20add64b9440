/*
 * Uninstalls apps one by one, waiting for the user after each system uninstall prompt. start()
 * asks to uninstall a package, records it in pendingPackages and blocks on resumeSemaphore.
 * AppCleanerLifecycle turns any activity resume into a one-second AppCleanerTimerTask, which
 * releases the semaphore unless an activity stop has set paused in the meantime. reportClick calls
 * for pending packages become onItemScanned progress, and the finish callback gets the items that
 * are no longer installed. Lifecycle callbacks arrive on the main thread, so start() must run on
 * another thread or it never wakes.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.app.Application;
import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.PackageChangeListener;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.PackageChangeReceiver;
import com.duapps.antivirus.handler.AppPackageUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Semaphore;

public class AppCleaner extends AbstractScanTask implements PackageChangeListener, LifecycleCallback {
    Semaphore resumeSemaphore = new Semaphore(0);
    boolean paused;
    private Timer timer = new Timer("appCleaner");
    private List<ScanResultItem> items = new ArrayList<>();
    /**
     * Packages whose uninstall prompt was opened in this run; an entry is removed the first time
     * that package is reported.
     */
    private android.support.v4.util.ArrayMap<String, Boolean> pendingPackages = new android.support.v4.util.ArrayMap<>();
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public AppCleaner(Collection<ScanResultItem> values) {
        this.items.addAll(values);
        lifecycleCallbacks = new AppCleanerLifecycle(this);
    }

    @Override
    public void start() {
        Logger.logDebug("app_cleaner", "startClean() called with" + " instance = " + this + ", in thread" + " " + Thread.currentThread().getName());
        AntivirusApp.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        if (listener != null && !cancelled) {
            listener.onScanStarted(this);
        }
        // Pending entries are cleared before the empty check.
        pendingPackages.clear();
        // With nothing to uninstall, the timer and lifecycle listener are torn down at once and no
        // finish callbacks are sent.
        if (items.isEmpty()) {
            // The timer is nulled under the same lock onResume2 uses, so no task is ever scheduled
            // on a cancelled Timer, which would throw IllegalStateException.
            synchronized (this) {
                timer.cancel();
                timer = null;
            }
            AntivirusApp.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
            return;
        }
        PackageChangeReceiver.registerListener(this);
        for (ScanResultItem scanResultItem : items) {
            String packageName = scanResultItem.getPackageName();
            // cancelled is checked only before each uninstall request, not while waiting on the
            // semaphore.
            if (cancelled) {
                break;
            }
            AppPackageUtils.uninstallPackage(AntivirusApp.getInstance(),
                    packageName, true);
            pendingPackages.put(packageName, true);
            // An interrupt is swallowed and the loop moves on to the next package as if the user
            // had returned.
            try {
                // released by the timer once the user is back from the uninstall dialog
                resumeSemaphore.acquire();
                Logger.logDebug("app_cleaner", "semaphore.acquire" +
                        ", in thread = " + Thread.currentThread().getName());
            } catch (InterruptedException ignore) {

            }
        }
        if (listener != null && !cancelled) {
            Logger.logDebug("app_cleaner", "onCleanListener != null && " +
                    "!isCanceled" + ", in thread = " + Thread.currentThread().getName());
            // Installed state is checked now, so the result includes items whose package was
            // already gone and excludes any the user declined to uninstall.
            List<ScanResultItem> uninstalled = filterUninstalled();
            listener.onScanFinished(this, uninstalled);
            listener.onTaskFinished(this);
        }
        PackageChangeReceiver.unregisterListener(this);
        synchronized (this) {
            timer.cancel();
            timer = null;
        }
        AntivirusApp.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        lifecycleCallbacks = null;
        Logger.logDebug("app_cleaner", "timer cancel" + ", in thread "
                + Thread.currentThread().getName());
    }


    @Override
    public void reportShow(Context context, String target, int type) {

    }

    @Override
    public void reportClick(Context context, String target, int type) {
        // containsKey followed by remove drops the entry even when the listener is null or the
        // task is cancelled, so each pending entry is reported at most once. Every item up to the
        // match is cast to AppScanResultItem, which throws for any other type. Example: items [a,
        // b, c] and target b send onItemScanned(this, 1, 3, b).
        if (pendingPackages.containsKey(target) && pendingPackages.remove(target).booleanValue
                () && listener != null && !cancelled) {
            int i = -1;
            for (ScanResultItem item : items) {
                ++i;
                AppScanResultItem soft = (AppScanResultItem) item;
                if (soft.packageName.equals(target)) {
                    listener.onItemScanned(this, i, items.size(), items.get(i));
                    break;
                }
            }
        }

        Logger.logDebug("app_cleaner", "onPackageRemoved() called with: " +
                "pkgName = [" + target + "]");
    }

    @Override
    public void reportCancel(Context context, String target, int type) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume2() {
        Logger.logDebug("app_cleaner", "onResume() called" + " in thread " +
                "" + Thread.currentThread().getName());
        paused = false;
        synchronized (this) {
            if (timer != null) {
                // The one-second delay gives an activity stop that follows the resume time to set
                // paused before the task runs, so the semaphore is not released while the app is
                // in the background.
                timer.schedule(new AppCleanerTimerTask(this), 1000L);
                Logger.logDebug("app_cleaner", "schedule" + ", instance = " +
                        this + ", in thread = " + Thread.currentThread().getName());
            }
        }
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onStop() {

    }

    /**
     * Example: items a, b and c where only b is still installed return [a, c], in the items'
     * order.
     */
    public List<ScanResultItem> filterUninstalled() {
        List<ScanResultItem> uninstalled = new ArrayList<>();
        for (ScanResultItem item : items) {
            if (!AppPackageUtils.isPackageInstalled(AntivirusApp.getInstance(), item.getPackageName())) {
                uninstalled.add(item);
                Logger.logDebug("app_cleaner", "deleteNotUnInstallApps() " +
                        "called with: " + item.getLabel() + Thread.currentThread().getName());
            }
        }
        return uninstalled;
    }
}
