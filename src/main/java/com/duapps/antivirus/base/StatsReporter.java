/*
 * Wraps one StatsService for counters and JSON events. getInstance creates the singleton under a
 * class lock from the first context it receives, and later contexts are ignored. setLevel maps
 * levels 1 to 6 to a counter, a service start and an IplClient level report, while the report
 * methods all end in reportCount or reportEvent on the service. reportInstallReferrer is static
 * and fetches StatsService directly.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.daldato.dxservice.core.StatsService;
import com.alvarex.iplclient.api.IplClient;
import com.alvarex.iplclient.model.Level;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {
    private static StatsReporter instance;
    private StatsService service;

    public static StatsReporter getInstance(final Context context) {
        // The lock is taken on every call, so two threads cannot both build an instance.
        synchronized (StatsReporter.class) {
            if (instance == null) {
                instance = new StatsReporter(context);
            }
        }
        return instance;
    }

    private StatsReporter(final Context context) {
        // Passes the application context rather than the caller's context.
        service = StatsService.getInstance(context.getApplicationContext());
        service.setEnvironment(0);
    }

    public void restart() {
        // Stop comes first, so start runs on a stopped service.
        stop();
        start();
    }

    public void stop() {
        service.stop();
    }

    public void start() {
        service.start();
    }

    public void setLevel(int level) {
        // For example, level 3 counts class/act3 by 1, starts the service and reports LEVEL_3.
        // Levels outside 1 to 6 do nothing.
        switch (level) {
            case 1:
                reportMetric("class", "act1", 1);
                start();
                IplClient.reportLevel(Level.LEVEL_1);
                break;
            case 2:
                reportMetric("class", "act2", 1);
                start();
                IplClient.reportLevel(Level.LEVEL_2);
                break;
            case 3:
                reportMetric("class", "act3", 1);
                start();
                IplClient.reportLevel(Level.LEVEL_3);
                break;
            case 4:
                reportMetric("class", "act4", 1);
                start();
                IplClient.reportLevel(Level.LEVEL_4);
                break;
            case 5:
                reportMetric("class", "act5", 1);
                start();
                IplClient.reportLevel(Level.LEVEL_5);
                break;
            case 6:
                reportMetric("class", "act6", 1);
                start();
                IplClient.reportLevel(Level.LEVEL_6);
                break;
        }
    }

    public void reportMetric(final String category, final String key, final Number value) {
        service.reportCount(category, key, value);
    }

    public void reportJson(final String type, final JSONObject data) {
        // Passes 0 as the middle argument, which is a different reportEvent overload from the
        // flags variant below.
        service.reportEvent(type, 0, data);
    }

    /**
     * Makes the same service call as reportMetric.
     */
    public void reportMetricAlt(final String category, final String key, final Number value) {
        service.reportCount(category, key, value);
    }

    public void reportJsonWithType(final String type, final JSONObject data, int flags) {
        service.reportEvent(type, data, flags);
    }

    /**
     * The callers' other names for a counter (category, key, amount) and for a JSON event; each
     * goes to reportMetric or reportJson.
     */
    public void report(final String category, final String key, final Number value) {
        reportMetric(category, key, value);
    }

    public void record(final String category, final String key, final Number value) {
        reportMetric(category, key, value);
    }

    /**
     * Overloaded with reportEvent(String, JSONObject), and the argument types decide which path is
     * taken.
     */
    public void reportEvent(final String category, final String key, final Number value) {
        reportMetric(category, key, value);
    }

    public void reportValue(final String category, final String key, final Number value) {
        reportMetric(category, key, value);
    }

    public void setValue(final String category, final String key, final Number value) {
        reportMetric(category, key, value);
    }

    public void reportEvent(final String type, final JSONObject data) {
        reportJson(type, data);
    }

    public void reportJsonEvent(final String type, final JSONObject data) {
        reportJson(type, data);
    }

    public static void reportInstallReferrer(final Context context, final String referrer) {
        // Fetches the service itself instead of going through getInstance.
        final StatsService dxService = StatsService.getInstance(context);
        final PackageManager packageManager = context.getPackageManager();

        long installTime = -1;
        final long time = System.currentTimeMillis();
        try {
            final PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, installTime stays -1.
            installTime = info.firstInstallTime;
        } catch (final PackageManager.NameNotFoundException e) {
        }

        final JSONObject data = new JSONObject();
        // Any JSONException while building the object skips the report silently.
        try {
            data.put("r", referrer);
            data.put("r_t", time);
            // For example, an install at 1000 reported at 5000 gives 4000 ms. With installTime at
            // -1 the value becomes time + 1.
            data.put("r_t_d", time - installTime);
            dxService.reportEvent("install_referrer", 0, 0, 4, data);
        } catch (final JSONException e) {
        }
    }
}
