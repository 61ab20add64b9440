/*
 * Bootstraps the whole app process: `onCreate` first stores this object in the static `instance`,
 * then runs each SDK and module initializer in a fixed order. The order matters because
 * `initCardModule` and `enablePackageChangeReceiver` reach the application through `getInstance()`
 * rather than `this`. Startup also arms a one-shot wake-up alarm twelve hours ahead. That alarm is
 * skipped when a matching broadcast `PendingIntent` already exists, so repeated process starts do
 * not stack alarms. Later configuration changes re-apply the locale and refresh `ConfigManager`,
 * and `runOnMainThread` lets other code post work through the handler held here.
 */
package com.duapps.antivirus.base;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;

import com.daldato.dxservice.core.StatsService;
import com.daldato.library.DxLibrary;
import com.daldato.library.LibraryConfig;
import com.daldato.library.notify.NotifyConfig;
import com.daldato.library.notify.NotifyManager;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.antivirus.config.ConfigManager;
import com.duapps.antivirus.security.antivirus.core.AntivirusCore;
import com.duapps.antivirus.security.antivirus.report.AlarmAliveReceiver;
import com.duapps.antivirus.util.AntivirusPrefs;
import com.duapps.cleanmaster.card.CardPreloader;
import com.duapps.cleanmaster.card.manager.CardManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

public class OptimizerApp extends Application {
    /**
     * Asset-relative path of the JSON that `readConfigJson` loads; its text is handed to the ad
     * network during `initAds`.
     */
    private static String configAssetPath = "dxtoolbox/dxtoolbox.json";

    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new AppHandler(this);

    static OptimizerApp instance;

    public static OptimizerApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before `super.onCreate()` and before any initializer so that `getInstance()`
        // already returns this object to code running during startup.
        instance = this;
        super.onCreate();

        initNotifyConfig();

        // Runs after the notify config and before stats, ads and prefs; keep this ordering when
        // inserting new initializers.
        AppInitializer.init(this);

        initStats();

        initAds();

        AntivirusPrefs.init(this);

        // A fresh config with debug, logging, stats and test environment all switched off;
        // `FLAG_UPDATE_CURRENT` is what the library is told to use for the pending intents it
        // builds.
        LibraryConfig config = new LibraryConfig();
        config.context = this;
        config.tag = "OptimizerApp";
        config.packageName = "com.daldato.optimizer.duplay";
        config.debugMode = false;
        config.logEnabled = false;
        config.statEnabled = false;
        config.testEnv = false;
        config.pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        // Catching `Throwable`, not just `Exception`, means even an `Error` thrown by library init
        // is only printed, and the remaining startup steps still run.
        try {
            DxLibrary.init(config);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        configureHttpKeepAlive();

        scheduleAlarm();
        enablePackageChangeReceiver();

        // 设置语言
        LocaleHelper.applyLocale(this);

        //init the card module
        initCardModule();

        // Antivirus core is initialized last, after prefs, locale and the card module are in
        // place.
        AntivirusCore.init();
    }

    private void initCardModule() {
        Context app = getInstance();

        CardManager.getInstance(app).init();

    }

    private void initStats() {
        StatsService statsService = StatsService.getInstance(this);

        statsService.start();

        // 设置要统计的包名前缀
        statsService.setPackageFilter(true, "com.duapps.*");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the locale from the new configuration before refreshing config, so refreshed
        // values see the current language.
        LocaleHelper.updateLocale(this, newConfig.locale);
        ConfigManager.getInstance().refresh();
    }

    /**
     * 在主线程执行任务
     * 
     * @param runnable
     *            可执行任务
     */
    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void configureHttpKeepAlive() {
        // Only devices below API 8 get keep-alive disabled; newer versions keep the default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    private void enablePackageChangeReceiver() {
        PackageManager pm = OptimizerApp.getInstance().getPackageManager();
        String[] components = { "com.daldato.optimizer.PackageChangeReceiver"

        };

        for (String className : components) {
            ComponentName cn = new ComponentName(this, className);

            try {
                int state = pm.getComponentEnabledSetting(cn);
                // Writes the setting only when the component is in some state other than default
                // or enabled, such as explicitly disabled. `DONT_KILL_APP` stops the change from
                // killing this running process, and any exception is swallowed per component so
                // the loop keeps going.
                if (!((state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) || (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED))) {
                    pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 从assets中读取配置文件内容
     */
    private String readConfigJson(Context context) {
        // Copies the asset in 4096-byte chunks into memory and decodes it with the platform
        // default charset. If opening or reading throws `IOException`, the bytes buffered so far
        // are returned, which is an empty string when the open itself failed.
        BufferedInputStream bis = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bis = new BufferedInputStream(context.getAssets().open(configAssetPath));
            int r;
            byte[] tmp = new byte[4096];
            while ((r = bis.read(tmp)) > 0) {
                bos.write(tmp, 0, r);
            }
            return bos.toString();
        } catch (IOException e) {

        } finally {
            closeQuietly(bis);
        }

        return bos.toString();
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) { /* ok to ignore */
            }
        }
    }

    private void initAds() {
        // Uses the application context for the SDK; the environment is set only after init, and
        // card preloading follows.
        DuAdNetwork.init(getApplicationContext(), readConfigJson(this));
        DuAdNetwork.setEnvironment("prod");

        CardPreloader.preload();
    }

    /**
     * 初始化消息通知照收配置
     */
    private void initNotifyConfig() {
        NotifyConfig config = new NotifyConfig();
        // Test mode stays off; the config is passed to `NotifyManager` only after the context is
        // filled in.
        config.serverUrl = "http://notify.example/get";

        config.context = getApplicationContext();
        config.testMode = false;
        NotifyManager.init(config);
    }

    private void scheduleAlarm() {
        Intent intent = new Intent(getApplicationContext(), AlarmAliveReceiver.class);
        intent.setAction("alarm_receiver");
        // `FLAG_NO_CREATE` returns null when no broadcast with the same component, action and
        // request code 0 is pending, which serves as the "alarm not yet scheduled" test.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent == null) {
            // alarm not set, then set it!
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            try {

                // From KitKat on, plain `set` may be batched, so `setExact` is used. The delay is
                // 12*60*60*1000 = 43,200,000 ms, twelve hours. A `SecurityException` leaves the
                // alarm unset without failing startup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarm.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12 * 60 * 60 * 1000,
                            pendingIntent);
                } else {
                    alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12 * 60 * 60 * 1000, pendingIntent);
                }
            } catch (SecurityException se) {

            }

        }
    }
}
