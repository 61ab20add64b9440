/*
 * Static entry point of the scene SDK, where init must run once after the ad network is
 * initialised. It validates the config, copies thresholds, callback and card-page limits into
 * static state, sets the dev or prod environment, and starts the processor, monitor and event
 * receivers. It then handles an app upgrade and starts both an immediate ad pull and a repeating
 * pull alarm. The static getters only return what init stored, so before init they give null,
 * false or 0.
 */
package com.duapps.scene;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobula.reportsdk.ReportSdk;
import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.library.thread.ThreadPool;
import com.daldato.library.notify.init.NotifyInitializer;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.adunlock.AdUnlockManager;
import com.duapps.adunlock.AdUnlockState;
import com.duapps.utils.Checks;
import com.duapps.utils.DebugLog;
import com.duapps.utils.ReportManager;
import com.duapps.recommdownload.RecommendAdManager;
import com.duapps.recommdownload.DownloadEnvironment;
import com.duapps.recommdownload.PeriodPullReceiver;
import com.duapps.recommdownload.RecommendSettings;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.scene.monitor.SceneMonitor;
import com.duapps.scene.nupt.NuptManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneSdk {
    /**
     * App method used to init the SceneSDK.
     *
     * @param config
     * @return true
     * @see {@link com.duapps.scene.SceneConfig}
     */
    public static boolean init(SceneConfig config) {
        Checks.checkNotNull(config);
        config.validate();

        Log.i("internationalization", "场景化结果页SDK 2.5");

        if(DuAdNetwork.getInstance() == null) {
            throw new RuntimeException("DxToolBox SDK is not initialize");
        }

        // Holding the application context rather than the caller's keeps this static reference
        // from pinning an Activity.
        appContext = config.context.getApplicationContext();

        // init config fields
        devMode = config.devMode;

        threshold1 = config.threshold1;
        threshold2 = config.threshold2;
        threshold3 = config.threshold3;

        sceneEnabled = config.sceneEnabled;
        // May be null; getCallback swaps in a no-op callback on first read.
        callback = config.callback;

        // card page
        CardPageInfo.INNER_MULTI.setFirstLimit(config.innerMultiA);
        CardPageInfo.INNER_MULTI.setSecondLimit(config.innerMultiB);
        CardPageInfo.INNER_SINGLE.setFirstLimit(config.innerSingleA);
        CardPageInfo.INNER_SINGLE.setSecondLimit(config.innerSingleB);

        CardPageInfo.OUTER_SCENE.setFirstLimit(config.outerSceneA);
        CardPageInfo.OUTER_SCENE.setSecondLimit(config.outerSceneB);
        CardPageInfo.OUTER_FUNC.setFirstLimit(config.outerFuncA);
        CardPageInfo.OUTER_FUNC.setSecondLimit(config.outerFuncB);

        CardPageInfo.PROC_FULL.setFullLimit(config.procFull);

        // init DebugLog
        DebugLog.setEnabled(devMode);
        ReportSdk.setEnvironment(devMode ? "dev" : "prod");
        DownloadEnvironment.setEnvironment(devMode ? "dev" : "prod");

        NotifyInitializer.initialize();

        // save install time
        ScenePrefs.saveFirstInstall(appContext, System.currentTimeMillis());

        // init data pipe
        if(!TextUtils.isEmpty(config.appKey)) {
            SceneProcessor.getInstance().init(appContext);
            SceneManager.registerDataPipe(config.appKey);
        }

        // init accelerate core
        AccelerateCore.init(appContext);

        SceneMonitor.getInstance().start();

        // for receiving screen off, package and scene action events
        EventReceiver receiver = new EventReceiver();
        // One EventReceiver instance is registered under three filters, so screen-off, package and
        // scene-action broadcasts all reach the same object.
        IntentFilter screeFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        appContext.registerReceiver(receiver, screeFilter);
        IntentFilter packageFilter = new IntentFilter();
        // With a data scheme set, an intent matches this filter only if it carries a package: URI,
        // and that applies to the nupt action added below as well.
        packageFilter.addDataScheme("package");
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
        packageFilter.addAction(appContext.getPackageName() + ".action.nupt");
        appContext.registerReceiver(receiver, packageFilter);
        IntentFilter filter = new IntentFilter("duscene.action.reset");
        filter.addAction("duscene.action.sync");
        appContext.registerReceiver(receiver, filter);

        NuptManager.registerNupt(appContext);
        NuptManager.broadcastCurrent(appContext);

        try {
            // If the lookup fails, versionCode keeps its earlier value, which is 0 on a first
            // init, and the upgrade check below then sees no upgrade.
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final int adunlockLastVc = AdUnlockManager.getLastVersionCode(appContext);
        // The upgrade hook runs only for a real upgrade: a saved code of 12 with a current code of
        // 13 passes, while a first run (saved 0), an unchanged version or an enabled auto-kill
        // state skips it.
        if (adunlockLastVc != 0 && adunlockLastVc < versionCode && !AdUnlockState.AUTO_KILL_APP.isEnabled()) {
            AdUnlockManager.onVersionUpgrade(appContext);
        }
        // Saved every time, so the next init compares against this version and does not repeat the
        // hook.
        AdUnlockManager.saveVersionCode(appContext, versionCode);

        // One pull runs now on a worker thread, and the alarm registered next repeats it
        // periodically.
        startPullTask();

        registerPullAlarm(appContext);
        return true;
    }

    /**
     * Get SDK global context instance.
     */
    public static Context getContext() {
        // Null until init has run.
        return appContext;
    }

    /**
     * Get the current develop mode.
     *
     * @return true: dev mode, false: product mode
     */
    public static boolean getDevMode() {
        return devMode;
    }

    /**
     * Get threshold 1.
     */
    public static int getThreshold1() {
        return threshold1;
    }

    /**
     * Get threshold 2.
     */
    public static int getThreshold2() {
        return threshold2;
    }

    /**
     * Get threshold 3.
     */
    public static int getThreshold3() {
        return threshold3;
    }

    /**
     * scene result page enabled or not, initialize with SceneConfig
     */
    public static boolean getSceneEnabled() {
        return sceneEnabled;
    }

    /**
     * Set enabled.
     *
     * @param value organic user flag
     */
    public static void setEnabled(Boolean value) {
        // Writes the flag and resets the processor only when the value changes; value must be
        // non-null because it is unboxed, and init must already have set the context.
        if (!ScenePrefs.isOrganicUser(getContext()).equals(value)) {
            ScenePrefs.setOrganicUser(getContext(), value.booleanValue());
            SceneProcessor.getInstance().reset();
        }
    }

    private static void registerPullAlarm(Context context) {
        String packageName = context.getPackageName();
        // The package name makes the action distinct per app, so each host app's receiver gets
        // only its own alarm.
        String action = "duscene_pull_ad_action_" + packageName;
        context.registerReceiver(new PeriodPullReceiver(), new IntentFilter(action));
        // The 60L keeps the product in long arithmetic; for example 6 hours gives 6 × 3,600,000 =
        // 21,600,000 ms.
        scheduleAlarm(context, action, RecommendSettings.getPeriodHours(context) * 60L * 60 * 1000);
    }

    /**
     * set pull alarm
     * @param context app context
     * @param alarmAction send the alarm
     * @param intervalMillis  pull interval
     */
    public static void scheduleAlarm(Context context, String alarmAction, long intervalMillis) {
        Intent alarmIntent = new Intent(alarmAction);
        // The same request code 0 and action yield the same PendingIntent, so the cancel below
        // removes any alarm set by a previous call and the new alarm replaces it rather than
        // adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // first time trigger alarm after 10 seconds
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10 * 1000, intervalMillis, pendingIntent);
        if (DebugLog.isEnabled()) {
            // Integer division truncates here, so 5,400,000 ms logs as an interval of 1 hour.
            DebugLog.info("AdRequestManager", "initial alarmManager, start in 10 seconds, " + " interval(hour): " + intervalMillis / 1000 / 60 / 60);
        }
    }

    /**
     * start pull task
     */
    public static void startPullTask() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the static appContext, so this must run after init.
                RecommendAdManager.getInstance().pull(appContext);
            }
        });
    }

    /**
     * report  current scene owner
     *
     * @param context
     */
    public static void reportSceneOwner(Context context) {

        try {
            JSONObject extra = new JSONObject();
            // If the owner package is null, put drops the pkg key and the report carries only
            // time.
            String packageName = SceneHelper.getOwnerPackage(context);
            extra.put("pkg", packageName);
            extra.put("time", System.currentTimeMillis());
            ReportManager.getInstance(context).report("scene_owner", extra);
            // The flag is read on each call, so a later DebugLog.setEnabled takes effect.
            if (DebugLog.isEnabled()) {
                DebugLog.debug("DuScene", "current scene owner =" + packageName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static SceneCallback getCallback() {
        // Lazily replaces a missing callback with a no-op one, so callers never receive null.
        if (callback == null) {
            callback = new NoOpSceneCallback();
        }
        return callback;
    }

    static Context appContext = null;

    private static boolean devMode = false;

    private static int threshold1;
    private static int threshold2;
    private static int threshold3;

    /**
     * False until init copies the config value, whose own default is true.
     */
    private static boolean sceneEnabled;

    private static int versionCode;
    private static SceneCallback callback;
}
