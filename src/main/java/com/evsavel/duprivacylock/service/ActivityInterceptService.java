/*
 * Detects which app is in the foreground and keeps an InterceptLoop monitor running so the unlock
 * screen can be shown for apps in the locked list. onStartCommand loads lockedPackages on a pool
 * thread, registers screenReceiver once, and starts or stops the monitor depending on the
 * system-lock settings. From then on screenReceiver drives the lifecycle: it stops the monitor on
 * screen-off, restarts it on screen-on, and handles switch broadcasts that reload the list or
 * toggle the monitor. The package-private fields are state that the receiver updates, and the
 * service itself is handed to each new InterceptLoop. getForegroundPackage chooses a detection
 * strategy by API level.
 */
package com.evsavel.duprivacylock.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.applock.AppLock;
import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.compat.DeviceCompat;
import com.duapps.antivirus.ui.fragment.MainActivity;
import com.evsavel.advancedprotection.sdk.ThemeSdk;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.applist.ScanButtonState;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.lock.TimedUnlockStore;
import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.vault.model.VaultManager;
import com.evsavel.duprivacylock.obj.GeneralBroadcastReceiver;
import com.evsavel.duprivacylock.systemLock.IncomingCallLockReceiver;
import com.evsavel.duprivacylock.systemLock.SystemLockSettings;

import java.lang.reflect.Field;
import java.util.List;

public class ActivityInterceptService extends Service {
    /**
     * The running loop, or null when stopped. startMonitor only creates a loop when this is null,
     * so stopMonitor must clear it for a later start to work.
     */
    private InterceptLoop monitor;
    private boolean receiverRegistered = false;
    ActivityManager activityManager;
    /**
     * Replaced as a whole by pool threads in onStartCommand and on switch tag -1. It stays null
     * until the first load finishes, and while null isLockedPackage returns false for every
     * package.
     */
    String[] lockedPackages;
    String lastPackage = "";
    /**
     * Sent as the "packageName" extra to the unlock activity and checked on screen-off to decide
     * whether a lock is pending. Empty by default.
     */
    String unlockPackage = "";
    /**
     * Set on screen-off when the unlock target was a locked package. Cleared on screen-on and by
     * checkScreenOffTimeout.
     */
    boolean pendingLock = false;

    private static String currentPackage;

    /**
     * Decides whether screen-off posts a foreground notification and screen-on removes it.
     * startMonitor refreshes it asynchronously, so right after the first start it may still hold
     * its old value.
     */
    static boolean appInForeground = false;

    /**
     * Writes under the class lock so that readers synchronizing on the same lock see the latest
     * value.
     */
    static void setCurrentPackage(String packageName) {
        synchronized (ActivityInterceptService.class) {
            ActivityInterceptService.currentPackage = packageName;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // When self-defence is on, unbinding turns the theme SDK's protection back on, the same
        // step startMonitor takes.
        if (SettingsStore.isSelfDefenceEnabled(this)) {
            SettingsStore.getCurrentThemePkgName(this);
            ThemeSdk.setProtectionEnabled(this, true);
        }
        return true; // ensure onRebind() is called
    }

    /**
     * Plain linear scan that skips null entries. For example, "a.b" against {null, "a.b"} returns
     * true, and a null name or a list that has not loaded yet returns false.
     */
    final boolean isLockedPackage(String packageName) {
        if (packageName == null || lockedPackages == null)
            return false;
        for (String lockedPackage : lockedPackages)
            if (lockedPackage != null && packageName.equals(lockedPackage))
                return true;
        return false;
    }

    // 停止监听
    public void stopMonitor() {
        // Does nothing when no loop exists, so screen-off and timeout paths can call it freely.
        if (monitor != null) {
            monitor.stop();
            monitor = null;
        }
    }

    // 开始监听
    public void startMonitor() {
        // Only one loop runs at a time; a call made while a monitor exists changes nothing,
        // including appInForeground.
        if (monitor == null) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    appInForeground = LockManager.isForegroundModeEnabled();
                }
            });
            if (SettingsStore.isSelfDefenceEnabled(this))
                ThemeSdk.setProtectionEnabled(this, true);
            monitor = new InterceptLoop(this);
            monitor.start();
        }
    }

    /**
     * Starting an activity from a Service needs FLAG_ACTIVITY_NEW_TASK. removeExtra before
     * putExtra replaces any packageName the factory set with unlockPackage. The 500 ms sleep
     * blocks the calling thread after the launch. A SecurityException from startActivity is
     * swallowed, so the caller simply continues.
     */
    final void launchUnlockActivity() {
        try {
            Intent lockIntent = LockIntentFactory.createIntent(LockMode.UNLOCKAPP, this);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            lockIntent.removeExtra("packageName");
            lockIntent.putExtra("packageName", unlockPackage);
            startActivity(lockIntent);
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
        } catch (SecurityException e) {
        }
    }

    final void showQuitToast() {
        // A Toast needs a Looper thread, so the work is posted to the main looper; nothing is
        // shown unless the lock level is "high".
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (LockManager.getLockLevel().equals("high"))
                    showToast(getApplicationContext(), R.drawable.lock_delay_toast_icon,getApplicationContext().getResources().getString(R.string.quit_msg));
            }
        });
    }

    /**
     * Creates a short toast with the application context, then swaps its view for
     * locker_delay_toast pinned to the top. The given context inflates the layout and loads the
     * icon.
     */
    final void showToast(Context context, int iconResId, String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message,  Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.locker_delay_toast, null);

        TextView text = (TextView) view.findViewById(R.id.pretend_toast_text);
        text.setText(message);

        ImageView icon = (ImageView) view.findViewById(R.id.pretend_toast_icon);
        icon.setImageDrawable(ContextCompat.getDrawable(context, iconResId));

        toast.setView(view);
        toast.show();
    }

    /**
     * Pre-Lollipop devices use the top activity of the newest running task, and any failure there,
     * such as an empty list, yields "". On API 22 and up, usage stats are tried first and a
     * non-empty answer is returned. Otherwise (API 21, or empty usage stats) running processes are
     * scanned, and the result is null when nothing qualifies.
     */
    public static String getForegroundPackage(ActivityManager am, Context context) {
        String currentPackage = null;
        if (am == null) return currentPackage;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                ActivityManager.RunningTaskInfo task = tasks.get(0);
                ComponentName cn = task.topActivity;
                currentPackage = cn.getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
                currentPackage = "";
            }
            return currentPackage;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            currentPackage = getForegroundPackageFromUsageStats(context);
            if (!TextUtils.isEmpty(currentPackage)) return currentPackage;
        }
        // processState is not public API, so it is read by reflection; if the field does not exist
        // the method returns null rather than guessing.
        Field processStateField;
        try {
            processStateField =
                ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (NoSuchFieldException e) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) return null;
        ActivityManager.RunningAppProcessInfo foregroundApp = null;
        for (ActivityManager.RunningAppProcessInfo appInfo : runningProcesses) {
            // A candidate must be foreground importance with reason code 0; the first one whose
            // processState reads 2 is taken.
            if (appInfo == null
                || appInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || appInfo.importanceReasonCode != 0) continue;
            int state = 0;
            try {
                state = processStateField.getInt(appInfo);
            } catch (IllegalAccessException e) {
                continue;
            }

            if (state == 2) {
                foregroundApp = appInfo;
                break;
            }
        }
        if (foregroundApp == null) return null;
        currentPackage = foregroundApp.processName;
        // Process names of secondary processes carry a suffix; "a.b:remote" splits to {"a.b",
        // "remote"} and returns "a.b".
        if (currentPackage.contains(":")) {
            String[] temp = currentPackage.split(":");
            return temp.length > 0 ? temp[0] : currentPackage;
        }
        return currentPackage;
    }

    @TargetApi(22)
    private static String getForegroundPackageFromUsageStats(Context context) {
        UsageStatsManager usageStatsManager =
            (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long ts = System.currentTimeMillis();
        List<UsageStats> usageStats =
            usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, ts - 10000, ts);
        if (usageStats == null) {
            return null;
        }

        UsageStats recentStats = null;
        long maxTimeUsed = 0;
        for (UsageStats stats : usageStats) {
            if (stats.getLastTimeUsed() > maxTimeUsed) {
                recentStats = stats;
                maxTimeUsed = stats.getLastTimeUsed();
            }
        }

        return (recentStats == null ? null : recentStats.getPackageName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logInfo("AppLock", "onCreate:RemainUser");
        AppLock.start(getApplication());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The list loads asynchronously, so the monitor may start before lockedPackages is set.
        super.onStartCommand(intent, flags, startId);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AppInfoRepository appRepo = new AppInfoRepository(AntivirusApp.getInstance());
                lockedPackages = appRepo.getLockedPackageNames();
            }
        });
        // The monitor is started only while no monitor exists. The receiver is registered only once,
        // even though stopMonitor sets monitor to null before a later start command.
        if (monitor == null) {
            // Listens for the switch action named in settings plus screen on/off. On API above 15
            // it also listens for phone-state and outgoing-call broadcasts, which fall through to
            // the call branch of screenReceiver.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SettingsStore.getSwitchReceiverName(getApplicationContext()));
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            }
            if (!receiverRegistered) {
                registerReceiver(screenReceiver, intentFilter);
                receiverRegistered = true;
            }
            // activityManager is fetched here, inside the same check that decides whether to start
            // the monitor.
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            // 系统锁开启且没有其他锁时不启动InterceptLoop
            if (SettingsStore.isCloseShow(getApplicationContext())
                && SystemLockSettings.getInstance(getApplicationContext()).countOtherLocks() == 0) {
                stopMonitor();
            } else {
                startMonitor();
            }
        }
        // START_STICKY lets the system recreate the service after it is killed. The intent may
        // then be null, and this method never reads it.
        return START_STICKY;
    }

    /**
     * Acts only when the screen has been off longer than both 180000 ms and the configured
     * timeout. With a timeout of 60000, 120000 ms elapsed does nothing and 200000 ms acts. It goes
     * home only when the system lock display is off and return-home is enabled, then sleeps 1 s on
     * the calling thread. pendingLock is cleared and the monitor stopped whether or not it went
     * home.
     */
    public void checkScreenOffTimeout() {
        long screenOffElapsedTime = System.currentTimeMillis() - LockManager.getScreenOffTime();
        if (screenOffElapsedTime > 180000
            && screenOffElapsedTime > LockManager.getScreenOffTimeout()) {
            if (!SettingsStore.isCloseShow(getApplicationContext())
                && LockManager.isReturnHomeEnabled()) {
                Log.i("AppLock", "距离上次关屏时间超过指定时间，直接回到桌面:yes");
                Intent intentHome = new Intent(Intent.ACTION_MAIN);
                intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intentHome.addCategory(Intent.CATEGORY_HOME);
                getApplicationContext().startActivity(intentHome);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Log.i("AppLock", "停止判断");
            pendingLock = false;
            stopMonitor();
        }
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("AppLock", "收到广播，action:" + action);

            if (SettingsStore.getSwitchReceiverName(getApplicationContext()).equals(action)) {
                // A missing "tag" extra reads as -1, so a bare switch broadcast reloads the list.
                // Tag 0 stops the monitor and tag 1 starts it, under the same condition
                // onStartCommand uses. Other values are ignored.
                switch (intent.getIntExtra("tag", -1)) {
                case -1:// 重新获取加锁应用列表
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            AppInfoRepository appRepo = new AppInfoRepository(ActivityInterceptService.this);
                            lockedPackages = appRepo.getLockedPackageNames();
                        }
                    });
                    break;
                case 0: {
                    if (SettingsStore.isCloseShow(getApplicationContext())
                        && SystemLockSettings.getInstance(getApplicationContext())
                        .countOtherLocks() == 0) {
                        stopMonitor();
                    }
                    break;
                }

                case 1: {
                    if (!SettingsStore.isCloseShow(getApplicationContext())
                        || SystemLockSettings.getInstance(getApplicationContext())
                        .countOtherLocks() > 0) {
                        startMonitor();
                    }
                    break;
                }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Log.i("AppLock", "关闭屏幕");
                BaseActivity.setLockEnabled(true);

                boolean unlocking = false;
                // During a call the screen-off time is not recorded and timed unlocks are kept.
                // unlocking stays false, so the monitor is stopped.
                if (!GeneralBroadcastReceiver.isInCall()) {
                    LockManager.recordScreenOffTime();
                    if (LockManager.getLockLevel().equals("high")) {
                        TimedUnlockStore.getInstance().clearAll();
                        Log.i("AppLock", "关闭屏幕，清空白名单");
                    } else {
                        // At any level other than "high", a lock is pending when unlockPackage is
                        // in the locked list or equals the fixed package name checked here.
                        unlocking = unlockPackage != null && (isLockedPackage(unlockPackage) || unlockPackage.equals("com.duapps.antivirus"));
                        Log.i("AppLock", "关闭屏幕，当前app在被锁列表，或在展示解锁界面:" + unlocking);
                    }
                }
                // LockManager's pending flag is written on every screen-off, so a false value
                // clears a flag left from an earlier one.
                LockManager.setPendingLock(unlocking);

                // With a pending lock the monitor keeps running through screen-off; otherwise it
                // is stopped until screen-on.
                if (unlocking) {
                    pendingLock = true;
                } else {
                    stopMonitor();
                }

                // Promotes the service with notification id 1 while the screen is off; the
                // screen-on branch removes it with stopForeground(true).
                if (appInForeground) {
                    Intent startMain = new Intent(context, MainActivity.class);
                    startMain.putExtra("enter", "notification");
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, startMain,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification notification = new NotificationCompat.Builder(ActivityInterceptService.this)
                        .setContentTitle(getString(R.string.service_notification_title))
                        .setContentText("  ")
                        .setSmallIcon(R.drawable.icon)
                        .setContentIntent(pendingIntent).build();
                    startForeground(1, notification);
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Runs only when the device is not restricted or is below API 23, the phone-show
                // flag is set, and the vault has at least one selected item. It then resets the
                // scan button state, clears the flag and flushes stats.
                if ((!DeviceCompat.isRestricted() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    && SettingsStore.isPhoneShow(AntivirusApp.getInstance())
                    && ((VaultManager) AppLogic.getInstance().getComponent(VaultManager.class)).getSelectedCount() > 0) {
                    ScanButtonState.getInstance().reset();
                    SettingsStore.setPhoneShow(AntivirusApp.getInstance(), false);
                    StatsReporter.getInstance(AntivirusApp.getInstance()).flush();
                }
                Log.i("AppLock", "打开屏幕");
                BaseActivity.setLockEnabled(true);
                // The timeout check runs before pendingLock is cleared and may stop the monitor;
                // the startMonitor call at the end of this branch starts it again if settings
                // allow.
                checkScreenOffTimeout();
                pendingLock = false;
                lastPackage = "";

                // At "low" level, timed unlocks are cleared once the configured timeout has
                // passed, without the 180000 ms floor used by checkScreenOffTimeout.
                if (LockManager.getLockLevel().equals("low")) {
                    if (System.currentTimeMillis() - LockManager.getScreenOffTime() > LockManager.getScreenOffTimeout()) {
                        TimedUnlockStore.getInstance().clearAll();
                        Log.i("AppLock", "打开屏幕，超时，清空白名单");
                    } else {
                        Log.i("AppLock", "打开屏幕，未超时，不清空");
                    }
                }

                if (ActivityInterceptService.appInForeground) {
                    stopForeground(true);
                }

                if (!SettingsStore.isCloseShow(context)
                    || SystemLockSettings.getInstance(context).countOtherLocks() > 0) {
                    startMonitor();
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                if (!action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                    IncomingCallLockReceiver.checkCallState(getApplicationContext());
                }
                IncomingCallLockReceiver.handleCallIntent(getApplicationContext(), intent);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the exception is caught so
        // onDestroy still stops the monitor.
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopMonitor();
    }

    /**
     * Sends ENTER_APP or EXIT_APP with the package in "extra.pkg". It goes through
     * LocalBroadcastManager, so only receivers in this process get it.
     */
    void sendEnterExitBroadcast(String pakageName, boolean isEnter) {
        Logger.logInfo("AppLock",
            "sendBroadCastAppEnter appName = " + pakageName + ",isEnter = " + isEnter);
        Intent intent = new Intent(
            isEnter ? "com.duapps.antivirus.action.ENTER_APP"
                : "com.duapps.antivirus.action.EXIT_APP");
        intent.putExtra("extra.pkg", pakageName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
