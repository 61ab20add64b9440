/*
 * Keeps a small in-memory list of recent notifications from a sorted allow-list of packages, and
 * tells registered listeners when it changes. The listener service feeds onNotificationPosted and
 * onNotificationRemoved. Each change edits the list and calls scheduleRefresh, which debounces a
 * one-second handler post that gives every listener a copy of the list. A package broadcast
 * receiver, registered in the constructor, drops entries of uninstalled apps. Static helpers
 * decide whether notification take-over is possible and enabled. setTakeOver stores the user's
 * choice and starts the flow that asks for listener access.
 */
package com.lemon.sweetcandy.notification;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.lemon.sweetcandy.AppContextHolder;
import com.lemon.sweetcandy.CandyTimeStore;
import com.lemon.sweetcandy.ScanMessageHandler;
import com.lemon.sweetcandy.notification.overlay.LockScreenTipsOverlay;
import com.lemon.sweetcandy.util.DebugLog;
import com.lemon.sweetcandy.util.EventTracker;
import com.lemon.sweetcandy.util.PendingAlert;
import com.lemon.sweetcandy.util.WakeLockUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalNotificationManager {

    private static final String TAG = "NotificationMgr";

    private static LocalNotificationManager instance;
    private final Context context;

    /**
     * onNotificationPosted keeps this at most two entries, oldest first, and replaces any earlier
     * entry from the same package.
     */
    List<LocalNotification> notifications = new ArrayList<>();
    private Handler handler;
    List<NotificationChangedListener> listeners = new ArrayList<>();

    private LocalNotificationManager(Context context) {
        this.context = context.getApplicationContext();
        // The handler uses the looper of the thread that first creates the singleton, so
        // refreshTask and every listener callback run on that thread. That thread needs a looper.
        handler = new Handler(Looper.myLooper());
        // Sorting here, once, is what makes the Arrays.binarySearch in onNotificationPosted valid.
        // It sorts the shared array in place.
        Arrays.sort(PendingAlert.packageNames);

        IntentFilter intentFilter = new IntentFilter();
        // Package broadcasts carry a "package:" data URI, so the filter needs this scheme to match
        // them.
        intentFilter.addDataScheme("package");
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);

        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Lazy creation with a second check inside the lock. The first caller's context fixes the
     * application context and the handler's thread.
     */
    public static LocalNotificationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalNotificationManager.class) {
                if (instance == null) {
                    instance = new LocalNotificationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * True only on API 18 or later and only when some activity resolves the notification listener
     * settings action.
     */
    public static boolean isSettingsAvailable(Context context) {
        boolean isSupport = false;
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        final ResolveInfo resolve = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolve != null) {
            isSupport = true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isSupport;
    }


    /**
     * Both must hold: the stored take-over preference, and the system listing this package as an
     * enabled notification listener.
     */
    public static boolean isTakeOverEnabled(Context context) {
        if (DebugLog.DEBUG) {
            DebugLog.info(TAG, "noti take over record:" + CandyTimeStore.getInstance(context).isNotificationTakeOver()
                + "; service enable :" + NotificationListenerHelper.isNotificationListenerEnabled(context));
        }
        return CandyTimeStore.getInstance(context).isNotificationTakeOver()
                && NotificationListenerHelper.isNotificationListenerEnabled(context);
    }


    /**
     * Returns true only when it launched the access flow, either the host handler or the settings
     * screen with the overlay. It returns false when unsupported, when turning off, or when access
     * is already granted.
     */
    public static boolean setTakeOver(Context context, boolean on) {
        Context appContext = context.getApplicationContext();
        if (!isSettingsAvailable(appContext)) {
            if (DebugLog.DEBUG) {
                DebugLog.warn(TAG, "only API >= 18 can support notificationTakeOver function");
            }
            return false;
        }

        // 记录用户是否曾经关闭了通知接管功能，如果是，则设置标志
        boolean enabled = isTakeOverEnabled(appContext);
        // Only a change from enabled to off sets the closed flag and reports the event. Turning
        // off a feature that is already disabled does neither.
        if (enabled && !on) {
            CandyTimeStore.getInstance(context).setTakeOverClosed(true); // 表示用户关闭了该功能
            EventTracker.report(appContext, "ls_gc", "ls_gnfc");
        }

        if (DebugLog.DEBUG) {
            DebugLog.info("NotificationMgr", "set noti take over:" + on);
        }
        // The preference is stored before access is checked. Once the user grants access in
        // settings, isTakeOverEnabled becomes true without another call.
        CandyTimeStore.getInstance(appContext).setNotificationTakeOver(on);

        // 只有当激活通知服务的时候才有可能弹出提醒界面
        if (on) {
            if (!NotificationListenerHelper.isNotificationListenerEnabled(appContext)) {
                if (DebugLog.DEBUG) {
                    DebugLog.info("NotificationMgr", "start open noti take over guide");
                }
                // A ScanMessageHandler supplied through AppContextHolder takes over the guide.
                // Without one, the system settings screen opens as a new task with the tips
                // overlay shown above it.
                ScanMessageHandler handler = AppContextHolder.getInstance(appContext).getScanMessageHandler();
                if (handler != null) {
                    handler.handle(context);
                } else {
                    Intent settingsIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(settingsIntent);
                    LockScreenTipsOverlay.show(appContext);
                }
                return true;
            } else {
                EventTracker.report(appContext, "ls_gc", "ls_gnfo");
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Notifications the user cannot clear are ignored here, and also on removal.
        if (!sbn.isClearable()) {
            return;
        }

        // A negative binarySearch result means the package is not in the allow-list.
        if (Arrays.binarySearch(PendingAlert.packageNames, sbn.getPackageName()) < 0) {
            return;
        }

        LocalNotification localNotification = new LocalNotification(context, sbn);
        // A notification needs both a title and a text to be kept.
        if (TextUtils.isEmpty(localNotification.title) || TextUtils.isEmpty(localNotification.text)) {
            return;
        }

        Log.i(TAG, "LocalNotification:id = " + localNotification.id + ", pkg = " + localNotification.packageName
                + " ,title = " + localNotification.title + " ,content = " + localNotification.text);

        // Removes the older entry from the same package so the new one replaces it. The break ends
        // iteration right after the list changes.
        for (LocalNotification noti : notifications) {
            if (noti == null) {
                continue;
            }
            if (TextUtils.equals(sbn.getPackageName(), noti.packageName)) {
                removeNotification(noti);
                break;
            }
        }

        // Trims from the front so that, after the add, at most two entries remain. For example,
        // with A and B from other packages, A is removed and the list becomes B, new.
        while (notifications.size() >= 2) {
            removeNotification(notifications.get(0));
        }
        notifications.add(localNotification);

        scheduleRefresh();
        // The device is woken only for notifications that passed every filter above.
        WakeLockUtils.wakeUp(context, 4);
    }

    @SuppressLint("NewApi")
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Non-clearable notifications were never added, so there is nothing to match.
        if (!sbn.isClearable()) {
            return;
        }
        for (LocalNotification noti : notifications) {
            // Matched by id and package, so entries from other packages sharing the id are kept.
            if (noti != null && noti.id == sbn.getId()
                    && TextUtils.equals(sbn.getPackageName(), noti.packageName)) {
                // Stops at the first match; the list is not iterated after it changes.
                removeNotification(noti);
                break;
            }
        }

        // The refresh is scheduled even when nothing matched.
        scheduleRefresh();
    }

    public void removeNotification(LocalNotification noti) {
        if (notifications != null) {
            notifications.remove(noti);
        }
    }

    public void registerListener(NotificationChangedListener listener) {
        DebugLog.debug(TAG, " registerNotificationChangedListener ");
        if (listener != null && !listeners.contains(listener)) {
            DebugLog.debug(TAG, " registerNotificationChangedListener :add");
            listeners.add(listener);
        }
    }

    public void unregisterListener(NotificationChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each listener gets its own copy, so it can keep or change the list without touching the
     * manager's.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            synchronized (notifications) {
                for (NotificationChangedListener notificationChangedListener : listeners) {
                    notificationChangedListener.onNotificationsChanged(new ArrayList<>(notifications));
                }
            }
        }
    };

    /**
     * Removing the pending task first collapses a burst of changes into one callback, one second
     * after the last change.
     */
    final void scheduleRefresh() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 1000L);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string has the form "package:<name>", so the scheme-specific part is the
            // package name.
            String pkg = URI.create(intent.getDataString()).getSchemeSpecificPart();
            boolean replace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // Removals that are part of an update (EXTRA_REPLACING) keep the entries.
            // ACTION_PACKAGE_CHANGED is received but causes nothing.
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !replace) {
                removePackage(pkg);
            }
        }


        // An empty package is ignored. Only the first matching entry is removed, which is enough
        // because posting keeps one entry per package.
        private void removePackage(String pkg) {
            if (TextUtils.isEmpty(pkg)) {
                return;
            }
            for (LocalNotification noti : notifications) {
                if (noti == null) {
                    continue;
                }
                if (TextUtils.equals(pkg, noti.packageName)) {
                    removeNotification(noti);
                    break;
                }
            }

            scheduleRefresh();
        }
    };
}
