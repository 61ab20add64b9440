package com.baidu.scenery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import com.baidu.scenery.dispatcher.AppExitDispatcher;
import com.baidu.scenery.dispatcher.AppMonitor;
import com.baidu.scenery.dispatcher.SceneryHandler;
import com.baidu.scenery.dispatcher.battery.AntivirusInstallScenery;
import com.baidu.scenery.dispatcher.battery.BatterySharpDecRule;
import com.baidu.scenery.dispatcher.battery.MemoryUsageScenery;
import com.baidu.scenery.dispatcher.battery.NetSafeScenery;
import com.baidu.scenery.dispatcher.battery.PhoneTempScenery;
import com.baidu.scenery.dispatcher.battery.Scenery;
import com.baidu.scenery.dispatcher.battery.SceneryRegistry;
import com.baidu.scenery.dispatcher.battery.SwitchAppScenery;
import com.baidu.scenery.dispatcher.battery.UninstallScenery;
import com.baidu.scenery.dispatcher.battery.UninstallTask;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.scenery.prefetch.AdRequestManager;
import com.baidu.scenery.trigger.PeriodTrigger;
import com.baidu.scenery.trigger.ScreenOnReceiver;
import com.baidu.scenery.trigger.monitor.TriggerManager;
import com.daldato.acceleratecore.AccelerateCore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the scenery SDK: the host hands it a SceneryConfig, then its app key; the key registers
 * the popup scenes, the screen and battery receivers and the app-exit monitor, starts the periodic
 * scene checks (memory, temperature) on the scenery worker and the first fetch of the popups' ads.
 * (Package and network events come through the manifest's receivers.)
 */
public class SceneryManager {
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
                new UninstallTask(), new UninstallScenery(), new SwitchAppScenery()}) {
            sceneries.put(scenery.getName(), scenery);
        }
        SceneryRegistry.getInstance().addExecutors(sceneries);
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
                SceneryHandler.getInstance().dispatchScene("scenery_battery_sharpdec", battery);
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
}
