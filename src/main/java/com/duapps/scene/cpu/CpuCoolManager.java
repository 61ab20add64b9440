package com.duapps.scene.cpu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.duapps.scene.SceneSdk;
import com.duapps.scene.app.RunningAppInfo;
import com.duapps.scene.temperature.CpuTemperatureInfo;
import com.duapps.scene.temperature.CpuTemperatureManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The CPU cooler's work: scans the running apps (user apps other than this one) and the CPU
 * temperature, kills the apps found and records the cooling. A cooling holds for
 * {@link CpuTemperatureManager#COOL_KEEP_MS}: within it the page shows the cooled state instead of
 * scanning. Listeners are told on the main thread.
 */
public class CpuCoolManager {
    /** Degrees that each killed app takes off the temperature, and the most that a cooling takes. */
    static final int DROP_PER_APP = 1;
    static final int MAX_DROP = 5;

    private static CpuCoolManager instance;

    private final List<CpuScanListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean protect;
    private double lastTemperature;

    public static synchronized CpuCoolManager getInstance() {
        if (instance == null) {
            instance = new CpuCoolManager();
        }
        return instance;
    }

    public void addListener(CpuScanListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CpuScanListener listener) {
        listeners.remove(listener);
    }

    /** Whether a cooling ran within the hold time. */
    public boolean isInProtectTime() {
        long last = CpuCoolPrefs.getLastCoolTime();
        long now = System.currentTimeMillis();
        return last > 0 && now >= last && now - last < CpuTemperatureManager.COOL_KEEP_MS;
    }

    /** Whether the next scan caps the temperature by the last cooling. */
    public boolean shouldProtect() {
        return protect;
    }

    public void setProtect(boolean protect) {
        this.protect = protect;
    }

    /**
     * Scans on a worker thread.
     *
     * @param refresh read the temperature sensors again
     * @param applyCool cap the temperature by a cooling within the hold time
     */
    public void startScan(final boolean refresh, final boolean applyCool) {
        final Context context = SceneSdk.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RunningAppInfo> apps = scanApps(context);
                double temperature = CpuTemperatureManager.getInstance()
                        .getCpuTemperatureInfo(refresh, applyCool).getTemperature();
                lastTemperature = temperature;
                final CpuScanResult result = new CpuScanResult(apps, temperature);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (CpuScanListener listener : listeners) {
                            listener.onAppsScanned(result);
                        }
                    }
                });
            }
        }, "cpu-scan").start();
    }

    /** Running user apps, one per package, this app left out. */
    List<RunningAppInfo> scanApps(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        Map<String, RunningAppInfo> apps = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList == null) {
                    continue;
                }
                for (String pkg : process.pkgList) {
                    if (pkg.equals(context.getPackageName()) || apps.containsKey(pkg)) {
                        continue;
                    }
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            apps.put(pkg, new RunningAppInfo(pkg, pm.getApplicationLabel(info)));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // gone since the process list was taken
                    }
                }
            }
        }
        return new ArrayList<>(apps.values());
    }

    /**
     * Kills the apps (none when null), records the cooled temperature and tells the listeners:
     * each app takes {@link #DROP_PER_APP} degree off the last scanned temperature, at least one
     * and at most {@link #MAX_DROP}.
     */
    public void killApps(List<RunningAppInfo> apps) {
        Context context = SceneSdk.getContext();
        int count = 0;
        if (apps != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (RunningAppInfo app : apps) {
                am.killBackgroundProcesses(app.packageName);
                count++;
            }
        }
        final double original = lastTemperature;
        final double cooled = original - Math.max(1, Math.min(MAX_DROP, count * DROP_PER_APP));
        CpuTemperatureManager.getInstance()
                .saveCoolData(new CpuTemperatureInfo((int) cooled, System.currentTimeMillis()));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CpuScanListener listener : listeners) {
                    listener.onCoolDownFinished(cooled, original);
                }
            }
        });
    }
}
