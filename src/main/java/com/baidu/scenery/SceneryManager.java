package com.baidu.scenery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.scenery.dispatcher.AppExitDispatcher;
import com.baidu.scenery.dispatcher.AppMonitor;
import com.baidu.scenery.dispatcher.SceneryHandler;
import com.baidu.scenery.dispatcher.battery.AntivirusInstallScenery;
import com.baidu.scenery.dispatcher.battery.BatterySharpDecRule;
import com.baidu.scenery.dispatcher.battery.ChargeScenery;
import com.baidu.scenery.dispatcher.battery.DiskUsageScenery;
import com.baidu.scenery.dispatcher.battery.MemoryUsageScenery;
import com.baidu.scenery.dispatcher.battery.NetSafeScenery;
import com.baidu.scenery.dispatcher.battery.PhoneTempScenery;
import com.baidu.scenery.dispatcher.battery.Scenery;
import com.baidu.scenery.dispatcher.battery.SceneryRegistry;
import com.baidu.scenery.dispatcher.battery.SwitchAppScenery;
import com.baidu.scenery.dispatcher.battery.TakePhotoScenery;
import com.baidu.scenery.dispatcher.battery.UninstallScenery;
import com.baidu.scenery.dispatcher.battery.UninstallTask;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.scenery.prefetch.AdRequestManager;
import com.baidu.scenery.trigger.PeriodTrigger;
import com.baidu.scenery.trigger.ScreenOnReceiver;
import com.baidu.scenery.trigger.monitor.TriggerManager;
import com.daldato.acceleratecore.AccelerateCore;
import com.daldato.library.notify.NotifyListener;
import com.daldato.library.notify.NotifyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the scenery SDK: the host hands it a SceneryConfig, then its app key; the key registers
 * the popup scenes, the screen and battery receivers and the app-exit monitor, starts the periodic
 * scene checks (memory, temperature) on the scenery worker and the first fetch of the popups' ads,
 * and follows the cloud's scenery config (key "scenery_config" of the config channel).
 * (Package, network and photo events come through the manifest's receivers.)
 */
public class SceneryManager {
    static final String CONFIG_KEY = "scenery_config";
    private static SceneryConfig config;
    private static boolean started;

    public static synchronized void init(SceneryConfig sceneryConfig) {
        config = sceneryConfig;
    }

    public static synchronized void init(Context context, String appKey) {
        if (config == null) {
            config = new SceneryConfig(context, appKey);
        }
        if (started) {
            return;
        }
        started = true;
        if (SceneryLog.isEnabled()) {
            SceneryLog.info("scenery", "scenery sdk start, app " + config.appId + ", sid " + config.sid);
        }
        Context app = context.getApplicationContext();
        Map<String, Scenery> sceneries = new LinkedHashMap<String, Scenery>();
        for (Scenery scenery : new Scenery[]{new MemoryUsageScenery(), new PhoneTempScenery(),
                new BatterySharpDecRule(), new NetSafeScenery(), new AntivirusInstallScenery(),
                new UninstallTask(), new UninstallScenery(), new SwitchAppScenery(), new ChargeScenery(),
                new DiskUsageScenery(), new TakePhotoScenery()}) {
            sceneries.put(scenery.getName(), scenery);
        }
        SceneryRegistry.getInstance().addExecutors(sceneries);
        NotifyManager.registerListener(CONFIG_KEY, new NotifyListener() {
            @Override
            public void onNotify(String key, String data) {
                applyConfig(app, data);
            }
        });
        applyConfig(app, NotifyManager.getData(CONFIG_KEY));
        AccelerateCore.init(app);
        TriggerManager.getInstance().init();
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        screen.addAction(app.getPackageName() + "_action_scenerysdk_task_restart");
        app.registerReceiver(new ScreenOnReceiver(), screen);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                Bundle battery = new Bundle();
                battery.putInt("battery_info_percent_key",
                        intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100));
                battery.putInt("battery_info_plugged_key", intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
                SceneryHandler.getInstance().dispatchScene("scenery_battery_sharpdec", battery);
                SceneryHandler.getInstance().dispatchScene("scenery_charge", new Bundle(battery));
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        AppMonitor.getInstance(app).setListener(AppExitDispatcher.getInstance());
        PeriodTrigger.start(app);
        SceneryHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AdRequestManager.getInstance().requestAds();
            }
        });
    }

    /**
     * Keeps the cloud's scenery config, a JSON object ("<scene>_on", "<scene>_pkg", "<scene>_switch",
     * "whitelist", "gif_switch", ...), in the preferences "scenery_config" that the scenes read, and
     * hands the install, game-uninstall and switch-app scenes their switch for Android 5.1 and later.
     */
    static void applyConfig(Context context, String data) {
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_KEY, Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                SharedPreferences.Editor editor = prefs.edit().clear();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = json.get(key);
                    if (value instanceof Boolean) {
                        editor.putBoolean(key, (Boolean) value);
                    } else {
                        editor.putString(key, String.valueOf(value));
                    }
                }
                editor.commit();
            } catch (JSONException e) {
                SceneryLog.warn("scenery", "scenery config is no JSON object", e);
            }
        }
        SceneryRegistry registry = SceneryRegistry.getInstance();
        ((AntivirusInstallScenery) registry.getExecutor("scenery_install")).switchOn =
                prefs.getBoolean("scenery_install_switch", false);
        ((UninstallScenery) registry.getExecutor("scenery_game_uninstall")).switchOn =
                prefs.getBoolean("scenery_game_uninstall_switch", false);
        ((SwitchAppScenery) registry.getExecutor("scenery_switch_app")).switchOn =
                prefs.getBoolean("scenery_switch_app_switch", false);
    }
}
