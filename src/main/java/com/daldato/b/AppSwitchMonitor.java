package com.daldato.b;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.daldato.library.thread.ThreadPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches which app is in the foreground while it has listeners: polls every
 * {@link #POLL_INTERVAL} ms on the library's worker thread and, when the top package changes,
 * tells the listeners on the main thread which package left and which entered.
 */
public final class AppSwitchMonitor {
    public static final long POLL_INTERVAL = 1000L;
    private static AppSwitchMonitor instance;

    private final Context context;
    private final CopyOnWriteArrayList<TopAppListener> listeners = new CopyOnWriteArrayList<TopAppListener>();
    private final Handler worker = new Handler(ThreadPool.getWorkerLooper());
    private String topPackage;
    private boolean polling;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            synchronized (AppSwitchMonitor.this) {
                if (listeners.isEmpty()) {
                    polling = false;
                    return;
                }
            }
            check(readTopPackage());
            worker.postDelayed(this, POLL_INTERVAL);
        }
    };

    private AppSwitchMonitor(Context context) {
        this.context = context;
    }

    public static synchronized AppSwitchMonitor getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new AppSwitchMonitor(app != null ? app : context);
        }
        return instance;
    }

    public synchronized void addListener(TopAppListener l) {
        if (l != null && listeners.addIfAbsent(l) && !polling) {
            polling = true;
            worker.post(poll);
        }
    }

    public synchronized void removeListener(TopAppListener l) {
        listeners.remove(l);
    }

    /** Records the package now on top and tells the listeners when it differs from the last one. */
    void check(final String pkg) {
        final String old;
        synchronized (this) {
            if (TextUtils.isEmpty(pkg) || pkg.equals(topPackage)) {
                return;
            }
            old = topPackage;
            topPackage = pkg;
        }
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (TopAppListener l : listeners) {
                    if (old != null) {
                        l.onPackagesLeft(new String[]{old});
                    }
                    l.onPackagesEntered(new String[]{pkg});
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private String readTopPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm != null) {
                long now = System.currentTimeMillis();
                UsageEvents events = usm.queryEvents(now - 60 * 1000L, now);
                String last = null;
                UsageEvents.Event e = new UsageEvents.Event();
                while (events != null && events.hasNextEvent()) {
                    events.getNextEvent(e);
                    if (e.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        last = e.getPackageName();
                    }
                }
                return last; // null (no move in the last minute) keeps the top app: running tasks list only this app's own
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0).topActivity.getPackageName();
        }
        return null;
    }
}
