/*
 * Runs one app-lock cleanup step that waits on the user. start() registers a broadcast receiver
 * and registers itself as a lifecycle listener. It then blocks on semaphore until either a cancel
 * broadcast releases it or VirusScanActivity resumes after an open broadcast has set passwordSet.
 * If a password now exists and usage access is required but missing, it opens the usage access
 * settings and blocks again until VirusScanActivity resumes. Lifecycle callbacks arrive on the
 * main thread, so start() must run elsewhere.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.ui.fragment.VirusScanActivity;
import com.evsavel.duprivacylock.applist.PermissionChecker;
import com.evsavel.duprivacylock.applist.PermissionHandler;
import com.evsavel.duprivacylock.lock.LockManager;

import java.util.Arrays;
import java.util.concurrent.Semaphore;

public class AppLockCleaner extends AbstractScanTask implements Application.ActivityLifecycleCallbacks {
    /**
     * Zero permits: each acquire in start() waits for a release from the receiver or from
     * onActivityResumed.
     */
    Semaphore semaphore = new Semaphore(0);
    /**
     * Written by AppLockReceiver on the open broadcast; the release itself waits for
     * VirusScanActivity to resume.
     */
    boolean passwordSet;
    private BroadcastReceiver receiver;
    private ScanResultItem item;
    private boolean privilegeRequested = false;

    public AppLockCleaner(ScanResultItem item) {
        this.item = item;
    }

    @Override
    public void start() {
        // Without a listener or after cancel, nothing is registered and no callbacks are sent, not
        // even onTaskFinished.
        if (listener == null || cancelled) {
            return;
        }
        receiver = new AppLockReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("cancel_open_applock_broadcast");
        filter.addAction("applock_open_broadcast");
        listener.onScanStarted(this);
        AntivirusApp.getInstance().registerReceiver(receiver, filter);
        AntivirusApp.getInstance().registerActivityLifecycleCallbacks(this);
        try {
            Logger.logDebug("AppLockCleaner", "current is opening applock,waiting for result.");
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The password check, not which broadcast arrived, decides whether the item is reported,
        // so a cancel broadcast still reports it if a password already exists.
        if (LockManager.hasPassword()) {
            Logger.logDebug("AppLockCleaner", "get applock clean result and have password " +
                    "clean " +
                    "item.");
            if (!PermissionChecker.hasUsageAccess(AntivirusApp.getInstance()) && PermissionChecker
                    .isUsageAccessRequired()) {
                try {
                    Logger.logDebug("AppLockCleaner", "current android version need " +
                            "UsageStatsManager try to get the privilege.");
                    // The settings screen is opened from the main thread through a posted task
                    // while this thread waits; privilegeRequested makes the next VirusScanActivity
                    // resume release it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            new PermissionHandler(AntivirusApp.getInstance()).openUsageAccessSettings();
                        }
                    });
                    privilegeRequested = true;
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Reached whether or not usage access was granted; the single item is reported as
            // cleaned.
            listener.onScanFinished(this, Arrays.asList(item));
        } else {
            Logger.logDebug("AppLockCleaner", "get applock clean result" +
                    " but no password ,refuse to delete applock item.");
        }
        // Sent on both branches, after which the receiver and lifecycle listener are unregistered.
        listener.onTaskFinished(this);
        Logger.logDebug("AppLockCleaner", "get open applock result and finish.");
        AntivirusApp.getInstance().unregisterReceiver(receiver);
        AntivirusApp.getInstance().unregisterActivityLifecycleCallbacks(this);
        receiver = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.logDebug("AppLockCleaner", "onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.logDebug("AppLockCleaner", "onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resumes of any other activity are ignored, so only a return to VirusScanActivity ends a
        // wait.
        if (!(activity instanceof VirusScanActivity)) {
            Logger.logDebug("AppLockCleaner", "current page is not VirusScanActivity");
        } else {
            Logger.logDebug("AppLockCleaner", "onActivityResumed");
            if (passwordSet) {
                semaphore.release();
                passwordSet = false;
                Logger.logDebug("AppLockCleaner", "user set the password success.");
            }

            if (privilegeRequested) {
                semaphore.release();
                if (PermissionChecker.hasUsageAccess(AntivirusApp.getInstance())) {
                    Logger.logDebug("AppLockCleaner", "user get the privilege");
                }

            }

            // Cleared on every VirusScanActivity resume, so one settings request releases at most
            // once.
            privilegeRequested = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.logDebug("AppLockCleaner", "onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.logDebug("AppLockCleaner", "onActivityStopped");

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.logDebug("AppLockCleaner", "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.logDebug("AppLockCleaner", "onActivityDestroyed");
    }
}
