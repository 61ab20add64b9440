/*
 * Handles broadcasts by action. Screen-off schedules a delayed, rate-limited kill of background
 * apps. The sync action, the reset action and package add and remove events update or refresh the
 * owner held by the SceneProcessor singleton, and package adds also report reinstalls recorded by
 * InstallTracker. The receiver keeps no state of its own apart from the debug flag.
 */
package com.duapps.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import com.daldato.library.thread.ThreadPool;
import com.duapps.adunlock.AdUnlockManager;
import com.duapps.adunlock.AdUnlockState;
import com.duapps.utils.DebugLog;
import com.duapps.resultcard.ui.InstallTracker;
import com.duapps.report.EventReporter;
import com.duapps.report.SceneReport;

import java.net.URI;

public class EventReceiver extends BroadcastReceiver {
    /**
     * Read once when the class loads, so a later change to the debug setting does not affect this
     * receiver.
     */
    private static final boolean debugEnabled = DebugLog.isEnabled();

    public EventReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        if(debugEnabled) {
            DebugLog.d("DuScene", "Event action=" + action);
        }

        if("android.intent.action.SCREEN_OFF".equals(action)) {
            if(AdUnlockState.AUTO_KILL_APP.isEnabled()) {
                DebugLog.d("AdUnlock", "screen off");
                // Runs 180,000 ms (three minutes) after screen-off. The screen state and interval
                // are checked again only when the task runs, so the screen may have come back on
                // meanwhile.
                ThreadPool.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                        long lastKillTime = AdUnlockManager.getLastRunTime(context, AdUnlockState.AUTO_KILL_APP);
                        long interval = System.currentTimeMillis() - lastKillTime;
                        // Kill apps only while the screen is still off and at most once every six hours
                        if(pm.isScreenOn() || interval < 21600000L) {
                            DebugLog.d("AdUnlock", "doesn\'t kill apps");
                            return;
                        }

                        AdUnlockManager.killBackgroundApps(context);
                        // Saving the run time after the kill starts a new 21,600,000 ms (six hour)
                        // window, during which later screen-off events skip the kill.
                        AdUnlockManager.saveLastRunTime(context, AdUnlockState.AUTO_KILL_APP);
                    }
                }, 180000);
            }
        } else if("duscene.action.sync".equals(action)) {
            String activeOwner = SceneHelper.getActiveOwner(context);
            // Syncs only when apps are mutually exclusive and the active owner is a different
            // package from this app.
            if(SceneManager.isAppsMutex(context) && !TextUtils.equals(activeOwner, context.getPackageName())) {
                SceneProcessor.getInstance().syncOwner(activeOwner);
            }
        } else {
            String owner;
            if("duscene.action.reset".equals(action)) {
                owner = intent.getStringExtra("owner");
                SceneProcessor.getInstance().onOwnerChanged(owner);
            } else if("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                // The data string has the form "package:<name>", so its scheme-specific part is
                // the package name.
                owner = URI.create(intent.getDataString()).getSchemeSpecificPart();
                // Replacement removals, such as updates, are skipped, so updating the owner app
                // does not clear its notification or ownership.
                if(!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) && TextUtils.equals(owner, SceneProcessor.getInstance().getOwner())) {
                    SceneProcessor.getInstance().cancelNotification();
                    SceneProcessor.getInstance().setOwner("");
                }

                if(TextUtils.equals(ScenePrefs.getOwner(context), owner) || "com.daldato.optimizer.duplay".equals(owner) || "com.daldato.dxbs".equals(owner) || "com.rensaza.callerid".equals(owner)) {
                    SceneProcessor.getInstance().refreshOwner();
                }
            } else if("android.intent.action.PACKAGE_ADDED".equals(action)) {
                owner = URI.create(intent.getDataString()).getSchemeSpecificPart();
                AdUnlockManager.onPackageAdded(context, owner);
                // A time of 0 means no install was recorded for this package, so nothing is
                // reported. Otherwise the record must be less than 86,400,000 ms (one day) old.
                long isuninstall = InstallTracker.getTime(context, owner);
                // Report only installs recorded within the last day
                if(isuninstall != 0L && System.currentTimeMillis() - isuninstall < 86400000L) {
                    String scene = InstallTracker.getScene(context, owner);
                    int isDefaultSoftware = InstallTracker.getDefaultSoftware(context, owner);
                    String label = InstallTracker.getLabel(context, owner);
                    // A reinstall is reported only when the default-software flag is non-zero and
                    // a non-empty label was stored.
                    if(isDefaultSoftware != 0 && !label.equals("")) {
                        EventReporter.reportReinstall(context, owner, isDefaultSoftware, scene);
                        SceneReport.reportReinstall(owner, isDefaultSoftware, label, scene, null);
                    }
                }

                if("com.daldato.optimizer.duplay".equals(owner) || "com.daldato.dxbs".equals(owner) || "com.rensaza.callerid".equals(owner)) {
                    SceneProcessor.getInstance().refreshOwner();
                }
            } else if((SceneSdk.getContext().getPackageName() + ".action." + "nupt").equals(action)) {
                SceneProcessor.getInstance().refreshOwner();
            }
        }

    }
}
