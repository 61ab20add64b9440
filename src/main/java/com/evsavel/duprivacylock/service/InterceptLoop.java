/*
 * Polls the foreground app every 100 ms on one background thread and drives app locking from what
 * it sees. Each tick compares the current package with the one seen on the previous tick. On a
 * switch it sends enter and exit broadcasts. It launches the unlock screen for a locked package
 * that has no timed unlock. At the high lock level it drops the timed unlock of a locked app once
 * that app is left. The service's unlockPackage and lastPackage fields carry the current and
 * previous packages between ticks.
 */
package com.evsavel.duprivacylock.service;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.duapps.antivirus.base.Logger;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.TimedUnlockStore;
import com.evsavel.duprivacylock.systemLock.SystemLockManager;

class InterceptLoop {

    final ActivityInterceptService service;
    /**
     * Volatile because start and stop write it on the caller's thread while the loop thread reads
     * it. Stopping takes effect only after the current tick ends.
     */
    volatile boolean running;
    private Thread loopThread;

    InterceptLoop(ActivityInterceptService service) {
        this.service = service;
        this.running = false;

        loopThread = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt restarts the host service and skips only this tick. The
                        // loop keeps going while running stays true.
                        service.startService(new Intent(service, ActivityInterceptService.class));
                        continue;
                    }

                    // While a lock is pending, a tick only checks the screen-off timeout and does
                    // no foreground tracking.
                    if (service.pendingLock)
                        service.checkScreenOffTimeout();
                    else
                    {
                        if (LockManager.isLockPaused()) {
                            continue;
                        }
                        
                        try {
                            // Receives the package from the previous tick, because unlockPackage
                            // is only refreshed below. Exceptions are swallowed so one failure
                            // cannot end the loop thread.
                            SystemLockManager.getInstance(service).onForegroundChanged(service.unlockPackage);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        service.unlockPackage = service.getForegroundPackage(service.activityManager, service);
                        // An empty read skips the tick without touching lastPackage, so the next
                        // real package is still compared against the last real one.
                        if (TextUtils.isEmpty(service.unlockPackage)) continue;

                        if (!service.unlockPackage.equals(service.lastPackage)) {
                            Log.i("AppLock", "发生了包名切换:" + "从" + service.lastPackage + "到" + service.unlockPackage);
                            //统一发送一下包名人用状态
                            service.sendEnterExitBroadcast(service.unlockPackage, true);
                            if (!TextUtils.isEmpty(service.lastPackage)) {
                                service.sendEnterExitBroadcast(service.lastPackage, false);
                            }
                        }
                        // Captured before lastPackage is overwritten, because the checks below
                        // compare against it. Example: previous tick A, now B, so oldPackage is A
                        // and lastPackage becomes B.
                        String oldPackage = service.lastPackage;
                        service.lastPackage = service.unlockPackage;
                        
                        // With this setting on, tracking and broadcasts still happen, but every
                        // locking step below is skipped.
                        if (SettingsStore.isCloseShow(service.getApplicationContext())) {
                            continue;
                        }

                        //判断要进入的栈顶应用要不要上锁
                        if (service.isLockedPackage(service.unlockPackage)) {
                            if (AppLockCache.getInstance().isLocked(service.unlockPackage)) {
                                Logger.logDebug("AppLock", service.unlockPackage + " has been locked by Keyhole Guard");
                                Logger.logInfo("AppLock", service.unlockPackage + " has been locked by Keyhole Guard");
                                // A package the cache reports as locked is marked unlocked in the
                                // repository, and the rest of the tick is skipped.
                                AppInfoRepository.setAppLocked(service.getApplicationContext(), service.unlockPackage, false);
                                continue;
                            } else {
                                if (!TimedUnlockStore.getInstance().isUnlocked(service.unlockPackage)) {
                                    service.launchUnlockActivity();
                                } else if (!service.unlockPackage.equals(oldPackage) && !"com.duapps.antivirus".equals(oldPackage)) {
                                    //退出提示需要在确保是解锁后，并且不是从防毒进入
                                    service.showQuitToast();
                                }
                            }
                        }
                        if (oldPackage != null) {
                            if (service.isLockedPackage(oldPackage) && !oldPackage.equals(service.unlockPackage)) {
                                // Continuing the example, if A is locked and the level is high, A
                                // loses its timed unlock when B comes to the front, so returning
                                // to A asks for unlocking again.
                                if (LockManager.getLockLevel().equals("high")) {
                                    TimedUnlockStore.getInstance().remove(oldPackage);
                                    if (!"com.duapps.antivirus".equals(service.unlockPackage)) {
                                        service.showQuitToast();
                                    }
                                }
                            }
                        }
                        // Runs on every tick, not only on a switch, and is never given the
                        // hard-coded host package.
                        if (!"com.duapps.antivirus".equals(oldPackage)) {
                            service.setCurrentPackage(oldPackage);
                        }

                    }

                }
            }
        }, "InterceptServiceLoop");
    }

    void start() {
        if (!running) {
            running = true;
            loopThread.start();
        }
    }

    void stop() {
        running = false;
    }
}
