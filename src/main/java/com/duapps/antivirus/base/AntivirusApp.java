/*
 * Bootstraps the application process. onCreate first checks that it runs in the process named
 * com.duapps.antivirus, then sets up preferences, version migration, install time, analytics,
 * notification, ad, lock, scan and search modules in a fixed order. Some work is posted to run
 * later on the main thread. Several steps depend on earlier ones: the install time is saved before
 * the third-party clients read it, and the lock settings are loaded before applyLockSettings reads
 * them. The singleton also holds process-wide flags behind plain getters and setters, and owns a
 * main-thread handler that shows toasts posted to it.
 */
package com.duapps.antivirus.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.Html;
import android.widget.Toast;

import com.adlib.core.AdManagerLib;
import com.d.emergency.EmergencyManager;
import com.appsflyer.MultipleInstallBroadcastReceiver;
import com.baidu.grid.GridLibrary;
import com.daldato.DXStatService.stat.StatUtils;
import com.daldato.dxservice.core.StatsService;
import com.daldato.lazyswipe.LazySwipe;
import com.daldato.library.DxLibrary;
import com.daldato.library.DxLibraryConfig;
import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyManager;
import com.daldato.library.notify.init.NotifyInitializer;
import com.daldato.library.thread.ThreadPool;
import com.duapps.DuStats;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.antivirus.InstallReceiver;
import com.duapps.antivirus.Keys;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.card.CardGroupProvider;
import com.duapps.antivirus.card.b.CardConfigManager;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.duapps.antivirus.scene.SceneSetup;
import com.duapps.antivirus.scene.SceneStarter;
import com.duapps.antivirus.security.antivirus.engine.VirusEngine;
import com.duapps.antivirus.security.antivirus.update.VirusDbUpdater;
import com.duapps.antivirus.startup.AppBootstrap;
import com.duapps.antivirus.swipe.SwipeStatistics;
import com.duapps.antivirus.trash.model.data.TrashModel;
import com.duapps.antivirus.trash.scan.BackScannerManager;
import com.duapps.antivirus.ui.fragment.FragmentHelper;
import com.duapps.antivirus.update.AppVersionInfo;
import com.duapps.antivirus.update.EmergencyUpadateHideActivity;
import com.duapps.antivirus.utils.AppPrefs;
import com.duapps.antivirus.utils.ComponentInit;
import com.duapps.antivirus.utils.DeviceUtils;
import com.duapps.antivirus.utils.EventHub;
import com.duapps.antivirus.utils.MetricsHelper;
import com.duapps.antivirus.utils.ProcessInit;
import com.duapps.antivirus.utils.ValueCallback;
import com.duapps.antivirus.whosthat.recommend.RecommendManager;
import com.duapps.screensaver.ScreenSaverManager;
import com.duapps.search.SearchHelper;
import com.duapps.speedtest.core.SpeedTestHelper;
import com.alvarex.iplclient.core.IplClient;
import com.alvarex.iplclient.core.IplConfig;
import com.lemon.sweetcandy.TIOS;
import com.evsavel.duprivacylock.ActivityMonitor;
import com.evsavel.duprivacylock.base.PasswordSettings;
import com.evsavel.duprivacylock.c.StayNotificationManager;
import com.evsavel.duprivacylock.lock.TimedUnlockStore;
import com.evsavel.duprivacylock.lock.LockSettings;
import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.vault.model.VaultManager;
import com.evsavel.duprivacylock.logic.service.helper.CallRecordingHelper;
import com.evsavel.duprivacylock.service.ActivityInterceptService;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application
 * 应用初始化类
 * @see android.app.Application
 */
public class AntivirusApp extends Application {
    /**
     * True only on API levels below 15.
     */
    public static final boolean isOldSdk = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;    
    /**
     * The environment name, fixed to "prod" in the static block and passed to the search, ad
     * network and client SDKs, so all of them share one environment.
     */
    private static final String environment;
    //assets的配置文件路径
    private static String configAssetPath;
    /**
     * Starts false and changes only through setInitDone; nothing in this class sets it.
     */
    private boolean initDone = false;
    /**
     * Volatile so that a value written on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile boolean debugMode = false;
    /**
     * Assigned only in onCreate after the process-name check passes. It stays null in any other
     * process of the app, and before onCreate runs.
     */
    static AntivirusApp instance;
    private boolean foreground = false;
    /**
     * A free-form state value kept only in memory. It is exposed both as a public field and
     * through the accessor pair below.
     */
    public int stateCode = 0;
    private boolean active = true;

    static {
        environment = "prod";
        configAssetPath = "dxtoolbox/dxtoolbox.json";
    }

    /*************************************************************************
     ************************** 获取应用自身实例 ****************************
     */

    public static AntivirusApp getInstance() {
        return instance;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The app runs code in more than one process. Only the main process continues.
        // getProcessName returns "" when the pid is not found, which also makes this check return
        // early.
        if (!getProcessName(getApplicationContext()).equals("com.duapps.antivirus")) {             
            return;
        }

        instance = this;

        // If resources are unavailable, the process ends itself instead of continuing start-up.
        if (isResourcesNull()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            //初始化
            AppBootstrap.init(this);
            AppPrefs.init(this);
            //应用版本更新后，执行必要的处理
            checkVersionMigration();
            //记录安装时间
            if (InstallTimeStore.get(getInstance()) == 0) {
                InstallTimeStore.save(getInstance());
            }
            //初始化第三方的client端
            initThirdPartyClients(this);
            EventReporter.getInstance(this).flush();
            AppPrefs.setUpdateTime(-1);
            //初始化应用模块
            initModules();
            //app锁配置更新
            applyLockSettings();
            // Below N, an enabled stay notification turns the stay notification on. On N and above it
            // stays on only if the user set it by hand; otherwise the preference is switched off.
            if (AppPrefs.isStayNotificationEnabled(this)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    AppLog.d("stay_notification", "below 6.0 can open " +
                            "stay notification.");
                    StayNotificationManager.getInstance(this).setLocalSwitch(true);
                } else {
                    if (!AppPrefs.isStayNotificationManual(this)) {
                        AppLog.d("stay_notification", "above 6.0 and not hand handle " +
                                "setting button,set stay_notification status close.");
                        AppPrefs.setStayNotification(this, false);
                    } else {
                        AppLog.d("stay_notification", "above 6.0 and hand handle " +
                                "setting button,open stay_notification.");
                        StayNotificationManager.getInstance(this).setLocalSwitch(true);
                    }
                }
            }
            // Control returns here after the stay-notification decision, and the remaining
            // start-up steps follow.
            BackScannerManager.getInstance().startScan(1);
            AdManagerLib.getInstance().init(this, false);
            DuStats.record(this, System.currentTimeMillis());
            TIOS.init(false);
            TIOS.getInstance(this).setAdSids(11162, 135819);
            //初始化屏幕保护
            ScreenSaverManager.getInstance(this).start();
            Warmup.init(this);
            SceneStarter.start(this);
            SceneSetup.init(this);
            RecommendManager.init();
            // From API 26, a background start has to go through startForegroundService. Any
            // exception is printed and swallowed, so a failed service start does not abort the
            // rest of onCreate.
            try {
                Intent intent = new Intent(this, ActivityInterceptService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ComponentInit.init(this);
            ProcessInit.init(this);
            ThreadPool.execute(new StartupTask());
            cancelUpdateAlarm();
            MetricsHelper.init();
            Dispatcher.getInstance().start();
            LazySwipe.init(this);
            LazySwipe.setEnvironment("prod");
            // Swipe statistics start 3 seconds later on the main thread, not during onCreate
            // itself.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    SwipeStatistics.start(getInstance());
                }
            }, 3000);
            //Search
            initSearch();
            TrashModel.getInstance().load();
            // The virus database update check is deferred by 10 seconds (10 * 1000 ms) on the main
            // thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    VirusDbUpdater.getInstance(getInstance()).check();
                }
            }, 10 * 1000);
            //测速
            SpeedTestHelper.init(this);
            // On API 26 and above, the install-referrer action is received through this runtime
            // registration. Each broadcast is passed to both receivers in turn: first
            // InstallReceiver, then the multiple-install receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                IntentFilter filter = new IntentFilter("com.android.vending.INSTALL_REFERRER");
                BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        new InstallReceiver().onReceive(context, intent);
                        new MultipleInstallBroadcastReceiver().onReceive(context, intent);
                    }
                };
                registerReceiver(broadcastReceiver, filter);
            }
        }
    }

    /**
     * Cancels the ACS local library update alarm.
     */
    private void cancelUpdateAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.baidu.acs.UPDATE_LOCAL_LIBRARY");
        intent.setPackage(getPackageName());
        PendingIntent operation = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(operation);
    }

    /**
     * 初始化搜索
     */
    private void initSearch() {
        try {
            SearchHelper.init(this);
            SearchHelper.setEnvironment(environment);
            SearchHelper.start(this, 136239, "136239");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * AppLogic.init must precede CallRecordingHelper.register and the VaultManager
     * lookup. LockSettings.init must precede applyLockSettings, which reads it.
     */
    private void initModules() {
        initNotify();
        AppSetup.init(this);
        initStatService();
        initDxLibrary();
        initPrivacyDefaults();
        registerActivityLifecycleCallbacks(ActivityMonitor.getInstance());
        enablePackageChangeReceiver();
        AppLocale.apply(this);
        initCards();
        VirusEngine.init();
        initAdNetwork();
        com.renrelix.fsdk.core.RenreLixSdk.init(this, 136907);
        // A suspended flag is switched back to active at every start of the main process.
        if (RensaZaFlags.isSuspended()) {
            RensaZaFlags.setActive(true);
        }
        LockSettings.init(getApplicationContext());
        scheduleRepeatingAlarm();
        AppLogic.init(this);
        CallRecordingHelper.register(AppLogic.getInstance());
        ((VaultManager) AppLogic.getInstance().getComponent(VaultManager.class)).isLocked();
        applyLockSettings();
        // facebook sdk
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
    }

    /**
     * 初始化Dx-SDK库
     */
    private void initDxLibrary() {
        DxLibraryConfig c = new DxLibraryConfig();
        c.context = this;
        c.appName = "Example App";
        c.packageName = "com.duapps.antivirus";
        c.debugMode = false;
        c.logEnabled = false;
        c.testEnvironment = false;
        c.silentMode = false;
        c.pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        try {
            DxLibrary.init(c);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 初始化卡片系统
     */
    private void initCards() {
        CardConfigManager.getInstance(getInstance()).registerNotifications();
        CardGroupProvider.registerCloudListeners();

        // The first-scan-time value is only logged here.
        EventHub.subscribe(Keys.FIRST_SCAN_TIME, new ValueCallback() {
            @Override
            public void onValue(String value) {
                AppLog.d("OptimizerApp", "首次假扫时间控制：" + value);
            }
        });

        // The hook channel value must be a JSON object. Its "switch" flag turns TIOS on or off,
        // and optBoolean gives false when the flag is missing. A null value is ignored. Malformed
        // JSON is printed and leaves TIOS unchanged.
        EventHub.subscribe(Keys.HOOK_CHANNEL, new ValueCallback() {
            @Override
            public void onValue(String value) {
                AppLog.d("OptimizerApp", "Hook数据通道：" + value);
                if (value != null) {
                    try {
                        JSONObject hookConfig = new JSONObject(value);
                        TIOS.getInstance(getApplicationContext()).setEnabled(hookConfig.optBoolean("switch"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        FragmentHelper.getInstance().init();
    }

    /**
     * Reads the API configuration before starting the stats service, then sets the service's
     * package filter to "com.duapps.*".
     */
    private void initStatService() {
        ApiConfig.init(this);
        StatsService ds = StatsService.getInstance(this);
        ds.start();
        ds.setPackageFilter(true, "com.duapps.*");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getProcessName(getApplicationContext()).equals("com.duapps.antivirus")) {
            AppLocale.update(this, newConfig.locale);
            AppManager.getInstance().refresh();
            LazySwipe.onConfigurationChanged(this, newConfig);
            GridLibrary.onLangungeChange();
        }
    }

    /**
     * Runs the action on the looper that uiHandler is bound to.
     */
    public void postToMainThread(Runnable action) {
        uiHandler.post(action);
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1001 is accepted but does nothing.
                case 1001:
                    break;
                case 1002:
                    // A positive arg2 is read as a string resource id and rendered as HTML;
                    // otherwise msg.obj must be a CharSequence. For example, arg2 = 0 and obj =
                    // "Done" shows "Done".
                    CharSequence msgContent = msg.arg2 > 0 ? Html.fromHtml(instance.getString(msg.arg2)) : (CharSequence) msg.obj;
                    // arg1 picks the duration. Any value other than LENGTH_SHORT or LENGTH_LONG
                    // shows no toast.
                    if (msg.arg1 == Toast.LENGTH_SHORT) {
                        Toast.makeText(instance, msgContent, Toast.LENGTH_SHORT).show();
                    } else if (msg.arg1 == Toast.LENGTH_LONG) {
                        Toast.makeText(instance, msgContent, Toast.LENGTH_LONG).show();
                    }
                    break;

            }
        }
    };

    /**
     * Keeps PackageChangeReceiver able to receive broadcasts.
     */
    private void enablePackageChangeReceiver() {
        PackageManager pm = getInstance().getPackageManager();
        String compName = PackageChangeReceiver.class.getName();
        ComponentName cn = new ComponentName(this, compName);

        try {
            int state = pm.getComponentEnabledSetting(cn);
            switch (state) {
                // The default and enabled states both leave the receiver active, so they are left
                // alone.
                case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
                case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                    break;

                default:
                    // Any disabled state is forced to enabled. DONT_KILL_APP keeps the running
                    // process alive while the component state changes.
                    pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the asset at configAssetPath into a string, 4096 (0x1000) bytes at a time.
     */
    private String readAssetConfig(Context context) {
        BufferedInputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] content = new byte[0x1000];
        int readSize;
        try {
            in = new BufferedInputStream(context.getAssets().open(configAssetPath));
            // read returns -1 at end of stream, which ends the loop.
            while ((readSize = in.read(content)) > 0) {
                out.write(content, 0, readSize);
            }
            // toString decodes the bytes with the platform default charset.
            return out.toString();
        } catch (IOException e) {
            // On an I/O failure, returns whatever was read so far. This is "" if the asset could
            // not be opened.
            return out.toString();
        } finally {
            // The stream is closed on every path, including the early return inside try.
            closeQuietly(in);
        }
    }

    /**
     * Accepts null and ignores close failures, so it can be called from finally without masking
     * the result.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                
            }
        }
    }

    /**
     * Builds the ad configuration from the asset JSON and hands it to DuAdNetwork.
     */
    private void initAdNetwork() {
        DuAdNetwork.setEnvironment(environment);

        // The runnable rebuilds the whole config from scratch each time it runs, so every run
        // reads the current AdIds values.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                AdIds.init(getInstance());

                String configJson = readAssetConfig(getInstance());
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("screensaver", String.valueOf(11162));
                paramMap.put("result_page", String.valueOf(11161));
                paramMap.put("result_content", String.valueOf(11719));
                paramMap.put("scene_multi_result_page", String.valueOf(17703));
                paramMap.put("scene_multi_ad_unlock", String.valueOf(17705));
                paramMap.put("scene_single_result_page", String.valueOf(17702));
                paramMap.put("scene_single_ad_unlock", String.valueOf(17704));
                paramMap.put("trigger", String.valueOf(12516));
                paramMap.put("invader", String.valueOf(14268));
                paramMap.put("wifi_device", String.valueOf(29261));
                paramMap.put("privacy_dialog", String.valueOf(29261));
                paramMap.put("screen_trigger_sid", String.valueOf(135819));
                paramMap.put("swipe_banner", String.valueOf(136238));
                paramMap.put("swipe_search_result_page_sid", String.valueOf(136239));
                paramMap.put("caller_ad_1", String.valueOf(136907));
                paramMap.put("caller_ad_2", String.valueOf(136908));
                paramMap.put("caller_ad_new_sid", String.valueOf(136908));
                paramMap.put("splash_ad", String.valueOf(136964));
                paramMap.put("trash_clean_page", String.valueOf(138436));
                // 替换FB ID
                paramMap.put("fb_result_page_id", AdIds.getId(AdPlacement.OWN_RESULT_PAGE));
                paramMap.put("fb_screensaver_id", AdIds.getId(AdPlacement.SCREEN_SAVER));
                //screensaver MPBIDs替换
                paramMap.put("screen_saver_mpbids", AdIds.getMpbIds(AdPlacement.SCREEN_SAVER_RESULT_PAGE_MPBIDS));
                // 场景id
                paramMap.put("fb_scene_multi_result_id", AdIds.getId(AdPlacement.SCENE_MULTI_RESULT));
                paramMap.put("fb_scene_single_result_id", AdIds.getId(AdPlacement.SCENE_SINGLE_RESULT));
                paramMap.put("fb_trigger_id", AdIds.getId(AdPlacement.TRIGGER));
                paramMap.put("fb_invader_id", AdIds.getId(AdPlacement.INVADER));
                paramMap.put("fb_wifi_device", AdIds.getId(AdPlacement.WIFI_DEVICE));
                paramMap.put("fb_privacy_dialog", AdIds.getId(AdPlacement.PRIVACY_DIALOG));
                paramMap.put("screen_trigger_fbid", AdIds.getId(AdPlacement.SCREEN_SAVER_TRIGGER));
                paramMap.put("swipe_banner_fbid", AdIds.getId(AdPlacement.SWIPE_BANNER));
                paramMap.put("swipe_search_result_page_fbid", AdIds.getId(AdPlacement.SWIPE_SEARCH_RESULT_PAGE));
                paramMap.put("fb_caller_ad_1", AdIds.getId(AdPlacement.CALLER_AD_1));
                paramMap.put("fb_caller_ad_2", AdIds.getId(AdPlacement.CALLER_AD_2));
                paramMap.put("fb_splash_ad", AdIds.getId(AdPlacement.SPLASH_AD));
                paramMap.put("fb_splash_ad_native", AdIds.getId(AdPlacement.SPLASH_AD_FB_NATIVE));
                paramMap.put("fb_trash_clean_page", AdIds.getId(AdPlacement.TRASH_CLEAN_PAGE));
                paramMap.put("caller_ad_new_fbid", AdIds.getId(AdPlacement.CALLER_AD_2));
                paramMap.put("sid_scene_process_full", String.valueOf(158251));
                paramMap.put("fbids_scene_process_full", "YOUR_FB_PLACEMENT_ID");
                paramMap.put("scene_process_full_amid", "YOUR_ADMOB_AD_UNIT_ID");
                // Each "${key}" in the JSON is replaced by the value stored under that key. For
                // example, "${trigger}" becomes the string put under "trigger" above.
                PlaceholderFiller filler = new PlaceholderFiller("${", "}");
                configJson = filler.fill(configJson, paramMap);

                // 对JSON中的f_context进行处理
                try {
                    // If the filled text is not valid JSON, for example "" from a missing asset,
                    // the exception is printed and the filled text goes to DuAdNetwork unchanged.
                    JSONObject json = new JSONObject(configJson);
                    String fContext = AppPrefs.getFContext();
                    // A non-empty stored value is parsed as a JSON array and stored under
                    // "f_context". An empty one is stored as "". If the stored value is not a
                    // valid array, the whole JSON step is skipped.
                    if (!fContext.equals("")){
                        JSONArray array = new JSONArray(fContext);
                        json.put("f_context", array);
                    }else {
                        json.put("f_context", fContext);
                    }
                    configJson = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DuAdNetwork.init(getApplicationContext(),configJson);
            }
        };
        // The config is built once now, and the same runnable is also handed to
        // AdIds.runWhenReady, so DuAdNetwork.init can run again with that later build.
        runnable.run();
        AdIds.runWhenReady(runnable);
    }

    private void initNotify() {
        NotifyConfig cfg = new NotifyConfig();
        // The server URL can be overridden by the system property "duapps.notify.url"; otherwise
        // the default is used.
        cfg.serverUrl = System.getProperty("duapps.notify.url", "https://api.example/get");
        cfg.context = getApplicationContext();
        cfg.debug = false;
        NotifyManager.init(cfg);
        // The pushed-notification dispatcher and the emergency-update SDK both hang on the cloud
        // channel set up above; the emergency data arrives under Keys.EMERGENCY.
        NotifyInitializer.initialize();
        EmergencyManager.getInstance().init(this, EmergencyUpadateHideActivity.class, null, Keys.EMERGENCY);
    }

    /**
     * Finds the running process whose pid matches this one and returns its name. If no process
     * matches, it returns "".
     */
    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }

    private void scheduleRepeatingAlarm() {

        final String alarmAction = "com.evsavel.duprivacylock.ALARM_ALERT";
        // The first alarm fires 10 seconds from now, then repeats every 12 hours (43,200,000 ms).
        // RTC_WAKEUP wakes the device for each alarm.
        final long alertTime = System.currentTimeMillis() + 10 * 1000;
        final long interval = 60 * 60 * 12 * 1000; // 12 hours

        Intent intent = new Intent(alarmAction);
        intent.putExtra("a_f", 1);
        // Request code 0 and flags 0 yield the same PendingIntent on every start. Setting it again
        // replaces the earlier alarm, so repeated starts do not add more alarms.
        PendingIntent sender = PendingIntent.getBroadcast(instance, 0, intent, 0);

        AlarmManager am = (AlarmManager) instance.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, alertTime,
                interval, sender);
    }

    private void initPrivacyDefaults() {
        // The setup version is -1 before the first install setup. For -1 both blocks below run,
        // for 0 or 1 only the second runs, and for 2 or more neither runs.
        int current = PasswordSettings.getSetupVersion(this);
        // 第一次安装时的默认值
        if (current == -1) {
            PasswordSettings.setSetupVersion(this,
                    2);
            PasswordSettings.setSetupTime(this,
                    System.currentTimeMillis());

            // Only a fresh install resets the first-launch time and sets the launch count to 0.
            AppPrefs.setFirstLaunchTime(System.currentTimeMillis());
            AppPrefs.setLaunchCount(0);
        }

        if (current < 2) {
            PasswordSettings.setSetupVersion(this,
                    2);
            PasswordSettings.setSetupTime(this,
                    System.currentTimeMillis());
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }

    /**
     * Raises the lock level only when three things hold: the level is "low", the delay is exactly
     * 2000 ms, and a legacy password exists. Any other combination is left as stored.
     */
    private void applyLockSettings() {
        String lockLevel = LockSettings.getLockLevel();
        Long lockDelay = LockSettings.getLockDelay();

        if (lockLevel.equals("low") && lockDelay.longValue() == 2000L
                && PasswordSettings.hasLegacyPassword(getInstance())) {
            setLockLevel("high");
        }
    }

    private void setLockLevel(String level) {
        LockSettings.setLevel(level);
        // Only "high" clears the timed unlocks.
        if (level.equals("high")) {
            TimedUnlockStore.getInstance().clearAll();
        }
    }

    /**
     * 版本迁移处理
     */
    private void checkVersionMigration() {
        // A stat is recorded when a version code is stored and the installed version is higher
        // than the last one, for example last 480 and current 490.
        if (AppPrefs.getVersionCode(this) != -1
                && AppVersionInfo.getInstance().getVersionCode(this, -1) > AppPrefs.getLastVersion(this)) {
            DuStats.record(this, 1);
        }

        // For example, last version 400 sets the upgrade flag, and 500 clears it in the next
        // check. Exactly 488, with a stored version code, matches neither check and keeps the
        // previous flag.
        if (AppPrefs.getVersionCode(this) != -1 && AppPrefs.getLastVersion(this) < 488) {
            AppPrefs.setNeedsUpgrade(true);
        }
        // A missing stored version code (-1) always clears the flag, whatever the last version is.
        if (AppPrefs.getVersionCode(this) == -1 || AppPrefs.getLastVersion(this) > 488) {
            AppPrefs.setNeedsUpgrade(false);
        }
    }

    /**
     * In-memory flags of this process: whether the lock screen still counts as the first run (true
     * until a verify succeeds) and the app-list language index (0 English,
     * 1 Japanese, 2 Chinese).
     */
    private boolean firstRun = true;
    private int counter = 0;

    public boolean getFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public boolean isInitDone() {
        return initDone;
    }

    public void setInitDone(boolean initDone) {
        this.initDone = initDone;
    }

    /** True while a foreground scan runs (CategoryScanController); the install monitor then waits. */
    public boolean getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /**
     * 初始化第三方的client端sdk
     */
    public void initThirdPartyClients(Context context) {
        //初始化iplClient
        IplConfig iplConfig = new IplConfig(context);
        iplConfig.environment = environment;
        iplConfig.debug = false;
        iplConfig.language = LocaleUtils.getLanguage();
        iplConfig.deviceId = DeviceUtils.getDeviceId(context);
        iplConfig.clientId = StatUtils.getClientId(context);
        iplConfig.installTime = InstallTimeStore.get(getInstance());
        iplConfig.enabled = true;
        IplClient.init(iplConfig);
        IplClient.start();
        String appKey = "YOUR_BAIDU_APP_KEY";
        // The analytics session starts only if the SDK reports itself enabled after setEnabled.
        // Any exception from the SDK is swallowed.
        try {
            com.baidu.a.AnalyticsSdk.init(this, appKey);
            com.baidu.a.AnalyticsSdk.setEnabled(true);
            if (com.baidu.a.AnalyticsSdk.isEnabled()) {
                com.baidu.a.AnalyticsSdk.startSession();
            }
        } catch (Exception e) {

        }
    }
    
    /**
     * True when getResources returns null. onCreate then kills the process.
     */
    private boolean isResourcesNull() {
        return getResources() == null;
    }
}
