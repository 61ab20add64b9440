/*
 * Singleton core of the client library: init or initWithReporter builds the shared instance, and
 * the other public static entry points require it through checkInitialized. start() tracks
 * first-call events, schedules the recurring alarm, and identifies the client at most every two
 * hours. When an install report is due, start() waits for a deep link and then a referrer before
 * sending install info once. Reporting work runs on a dedicated worker HandlerThread, while
 * callbacks and waiting tasks are posted to the main looper. Persistent flags live in the
 * "stateStorage" preferences and in InstallInfoStore, so they survive restarts.
 */
package com.alvarex.iplclient.a;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.alvarex.iplclient.b.DefaultSender;
import com.alvarex.iplclient.b.Event;
import com.alvarex.iplclient.b.EventSender;
import com.alvarex.iplclient.c.InstallInfo;
import com.alvarex.iplclient.c.InstallInfoStore;
import com.alvarex.iplclient.c.ReferrerInfo;
import com.alvarex.iplclient.d.DeviceIdentity;
import com.alvarex.iplclient.d.DeviceInfo;
import com.alvarex.iplclient.d.FacebookDeepLinkFetcher;
import com.alvarex.iplclient.d.LogConfig;
import com.alvarex.iplclient.d.NewUserCheck;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IplLib {
    private static final boolean debug = LogConfig.debug;
    /**
     * Package-visible so AlarmReceiver can reach the reporter and context; it stays null until the
     * first init.
     */
    static IplLib instance;
    public LibConfig config;
    DeepLinkFetcher deepLinkFetcher;
    EventSender reporter;
    InstallInfoStore stateStore;
    Context context;
    Handler mainHandler;
    private SharedPreferences prefs;
    private boolean initialized = false;
    private Handler workerHandler;
    private HandlerThread workerThread;
    /**
     * Tasks waiting for a deep link; they are guarded by the instance lock and drained by
     * flushPendingTasks.
     */
    private List<Runnable> pendingTasks = new LinkedList<>();
    /**
     * Set once per instance, so only the first waiting task triggers resolveDeepLink.
     */
    private boolean deepLinkRequested = false;

    private IplLib() {
        initialized = false;
    }


    /**
     * Lazily creates the single instance under the class lock.
     */
    private static IplLib getInstance() {
        if (instance == null) {
            synchronized (IplLib.class) {
                if (instance == null) {
                    instance = new IplLib();
                }
            }
        }
        return instance;
    }

    /**
     * Initialize IPLLib
     */
    public static void init(LibConfig config) {
        // LogConfig is static, so a later init call overwrites these flags for all users of
        // LogConfig.
        LogConfig.debug = config.debugEnabled;
        LogConfig.apiKey = config.apiKey;
        LogConfig.facebookEnabled = config.facebookEnabled;
        // The reporter is built from the caller's config object, while the instance keeps its own
        // copy.
        IplLib.initWithReporter(config, new DefaultSender(config.context, config));
    }


    public static void initWithReporter(LibConfig config, EventSender reporter) {
        // An invalid config, such as the default installTime of -1 or an empty clientId, is
        // rejected with a NullPointerException.
        if (config == null || !config.isValid()) {
            throw new NullPointerException();
        }
        IplLib instance = IplLib.getInstance();
        instance.initialized = true;
        // The copy keeps later changes to the caller's LibConfig fields from reaching the library,
        // though the Context is shared.
        instance.config = config.copy();
        instance.context = config.context;
        instance.reporter = reporter;

        instance.stateStore = InstallInfoStore.getInstance(config.context);
        instance.prefs = config.context.getSharedPreferences(
                "stateStorage", Context.MODE_PRIVATE
        );

        // Main-looper handler for callbacks and queued tasks; the worker thread below runs
        // reporting work off the UI thread.
        instance.mainHandler = new Handler(Looper.getMainLooper());
        instance.workerThread = new HandlerThread("IPL_WORKER", Process.THREAD_PRIORITY_FOREGROUND);
        instance.workerThread.start();
        instance.workerHandler = new Handler(instance.workerThread.getLooper());
        instance.deepLinkFetcher = new FacebookDeepLinkFetcher();
    }

    public static void report(JSONObject jsonObject) {
        checkInitialized();
        // Sends the object through whatever EventSender was supplied at init.
        instance.reporter.send(jsonObject);
    }

    private static void scheduleReport() {
        checkInitialized();
        // Runs reportContextInfo on the worker thread because it reads device state and storage.
        instance.workerHandler.post(new Runnable() {
            @Override
            public void run() {
                instance.reportContextInfo();
            }
        });
    }

    final void reportContextInfo() {
        // Context is reported only within 24 hours of installTime, and only while the first two
        // stored report times are not both today. For example, an installTime two days ago stops
        // it regardless of history.
        if (isDayElapsed() ||
                wasReportedToday()) {
            if (debug) {
                Log.i("IPLLib", "not report for too long:" +
                        isDayElapsed() + " ,too much" + wasReportedToday());
            }
            return;
        }
        JSONObject ctxInfo = buildContextJson();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("context", ctxInfo);
            IplLib.report(jsonObject);
            // The report time is stored only when building and sending finish without a JSON
            // error, so a failure leaves the history unchanged.
            stateStore.setLastReportTime(System.currentTimeMillis());
        } catch (JSONException e) {
            if (LogConfig.debug) {
                Log.e("IPLLib", "error while report context info", e);
            }
        }
    }

    private boolean wasReportedToday() {
        long[] times = stateStore.getReportTimes();
        if (times == null || times.length < 2) {
            return false;
        }
        // Both of the first two stored times must be today, so a single earlier report today still
        // lets another through.
        return DateUtils.isToday(times[0]) && DateUtils.isToday(times[1]);
    }

    private boolean isDayElapsed() {
        // 86400000 ms is 24 hours, measured from the installTime in the config copy.
        return System.currentTimeMillis() - config.installTime >= 86400000L;
    }

    private JSONObject buildContextJson() {
        // If one put fails, the remaining keys are skipped, but the partly filled object is still
        // returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trigger_by", "user_action");
            jsonObject.put("battery_level", DeviceInfo.batteryLevel(context));
            jsonObject.put("battery_temperature", DeviceInfo.batteryTemperature(context));
            jsonObject.put("fs_space", DeviceInfo.fsSpace(context));
            jsonObject.put("fs_space_free", DeviceInfo.fsSpaceFree(context));
            jsonObject.put("duration", DeviceInfo.duration(context));
            jsonObject.put("idle", DeviceInfo.idle(context));
            jsonObject.put("memory", DeviceInfo.memory(context));
            jsonObject.put("memory_free", DeviceInfo.memoryFree(context));
            jsonObject.put("sim_stat", DeviceInfo.simState(context).name());
            jsonObject.put("net_type", DeviceInfo.netType(context).getValue());
            jsonObject.put("plug_state", DeviceInfo.plugState(context).getValue());
        } catch (JSONException e) {
            Log.e("IPLLib", "json exception", e);
        }

        return jsonObject;
    }

    public static void reportEvent(ReferrerInfo info) {
        checkInitialized();
        // Tracks the confirmation event before sending the referrer itself.
        instance.reporter.track("referrer_confirm");
        instance.reporter.sendReferrer(info);
    }

    /**
     * Fetch install info and pass it to the callback once deep link and referrer are ready
     */
    public static void fetchInstallInfo(final Callback<InstallInfo> callback) {
        checkInitialized();
        // Waits first for the deep link and then for the referrer, so the install info built on
        // the main thread reflects both.
        instance.runWhenDeepLinkReady(new Runnable() {
            @Override
            public void run() {
                instance.runWhenReferrerReady(new Runnable() {
                    @Override
                    public void run() {
                        InstallInfo info = instance.stateStore.buildInstallInfo(instance.config);
                        callback.onResult(info);
                    }
                });
            }
        });
    }

    public static void checkNonOrganic(final Callback<Boolean> callback) {
        checkInitialized();
        // A ready referrer whose URL is non-empty and not organic posts false at once. The
        // fetchInstallInfo check below runs in every case and also delivers a result.
        if (instance.stateStore.isReferrerReady()) {
            ReferrerInfo referrer = getReferrer();
            String referrerUrl = referrer.getReferrerUrl();
            if (!TextUtils.isEmpty(referrerUrl) && !referrerUrl.contains("utm_medium=organic")) {
                instance.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(false);
                    }
                });
            }
        }

        fetchInstallInfo(new Callback<InstallInfo>() {
            public void onResult(InstallInfo result) {
                callback.onResult(instance.isOrganic(result));
            }
        });
    }

    public static boolean isOrganicInstall() {
        checkInitialized();

        // Builds install info synchronously from whatever is stored now, without waiting for the
        // deep link or referrer.
        InstallInfo info = instance.stateStore.buildInstallInfo(instance.config);
        return instance.isOrganic(info);
    }

    static void useDefaultSender() {
        // When the reporter is not a DefaultSender, the cast throws. That exception, like an
        // uninitialized library, is caught and logged only in debug mode.
        try {
            checkInitialized();
            ((DefaultSender) instance.reporter).flush();
        } catch (Exception e) {
            if (LogConfig.debug) {
                Log.e("IPLLib", "Not default sender", e);
            }
        }
    }

    /**
     * We should call this function when app start
     */
    public static void start() {
        checkInitialized();
        if (LogConfig.facebookEnabled) {
            // The Facebook SDK is initialized before any deep link fetch that start may trigger
            // below.
            FacebookSdk.sdkInitialize(instance.context);
        }
        //Report first call event
        if (LogConfig.debug) {
            Log.i("IPLLib", "is first time " + instance.isFirstCall());
        }
        // A first call means the firstCalledTime key is absent; marking it now sends every later
        // start to the else branch.
        if (instance.isFirstCall()) {
            instance.markFirstCalled();
            if (instance.shouldReportInstall()) {
                instance.reporter.track("first_need_report");
            } else {
                instance.reporter.track("first_not_need_report");
            }
            // if not new user
            if (!NewUserCheck.isNewUser(instance.context)) {
                instance.reporter.track("not_new_user");
            } else {
                instance.reporter.track("new_user");
            }
        } else {
            if (instance.shouldReportInstall()) {
                instance.reporter.track("nf_need_report");
            } else {
                instance.reporter.track("nf_no_need_report");
            }
        }

        //Start alarm
        instance.scheduleAlarm();

        //If the call more than 2 hours after the previous call
        if (System.currentTimeMillis() - InstallInfoStore.getInstance(instance.context).getLastReportTime() > 2 * 60 * 60 * 1000) {
            //report event
            instance.reporter.identify(getConfigValue());
            instance.reporter.flushReports();

            //flush the default sender
            useDefaultSender();

            //save this start call time
            InstallInfoStore.getInstance(instance.context).saveReportTime();
        }


        // For a user NewUserCheck does not flag as new, this is false until the started flag
        // exists, so that user's first start never begins an install report. A started but
        // unreported install is retried on each later start.
        if (instance.shouldReportInstall()) {
            if (LogConfig.debug) {
                Log.i("IPLLib", "start to fetch ");
            }

            //mark that the install report has started
            instance.markInstallReportStarted();

            IplLib.fetchInstallInfo(new Callback<InstallInfo>() {
                @Override
                public void onResult(InstallInfo result) {
                    instance.reporter.track("install_info_generated");
                    instance.postInstallInfo(result);
                }
            });
        } else {
            if (LogConfig.debug) {
                Log.i("IPLLib", "no need to fetch ");
            }
        }

        if (instance.config.reportOnStart) {
            scheduleReport();
        }
    }

    /**
     * get the stored referrerInfo
     */
    public static ReferrerInfo getReferrer() {
        checkInitialized();
        return instance.stateStore.getReferrer();
    }

    public static void trackEvent(Event event) {
        checkInitialized();
        instance.reporter.sendEvent(event);
    }

    private static void checkInitialized() {
        // Rejects both a missing singleton and one created but never initialized.
        if (instance == null || !instance.initialized) {
            throw new IllegalStateException("init() Not called before call this method");
        }
    }

    private void registerConnectivityReceiver(final ConnectivityReceiver connectivityReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * The send runs on the worker thread and rechecks shouldReportInstall there, so overlapping
     * starts that both reach this point send the install info only once.
     */
    private synchronized void postInstallInfo(final InstallInfo installInfo) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!shouldReportInstall()) {
                    return;
                }
                installInfo.setDeviceId(DeviceIdentity.getDeviceId(context));
                reporter.sendInstallInfo(installInfo);
                markInstallReported();
            }
        });
    }

    /**
     * New users need only the not-yet-reported flag; other users also need the started flag. For
     * example, not new, started true and reported false gives true.
     */
    final boolean shouldReportInstall() {
        if (NewUserCheck.isNewUser(context)) {
            if (isInstallReported()) {
                return false;
            }
        } else {
            if (!isInstallReportStarted() || isInstallReported()) {
                return false;
            }
        }
        return true;
    }

    private void markInstallReportStarted() {
        prefs.edit().putBoolean("installInfoReportStarted", true).apply();
    }

    private boolean isInstallReportStarted() {
        return prefs.getBoolean("installInfoReportStarted", false);
    }

    final void markInstallReported() {
        prefs.edit().putBoolean("installInfoReported", true).apply();
    }

    private boolean isInstallReported() {
        return prefs.getBoolean("installInfoReported", false);
    }

    private boolean isOrganic(InstallInfo installInfo) {
        // Null info counts as organic. Otherwise, organic means no install referrer and a referrer
        // URL that is empty or contains utm_medium=organic. For example, an empty install referrer
        // with URL "utm_medium=cpc" gives false.
        return installInfo == null
                || (TextUtils.isEmpty(installInfo.getInstallReferrer())
                && (TextUtils.isEmpty(installInfo.getReferrerUrl())
                || installInfo.getReferrerUrl().contains("utm_medium=organic")));
    }

    private void scheduleAlarm() {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.alvarex.iplclient.lib.ACTION_ALARM_RECEIVER");
        // FLAG_NO_CREATE returns null when no matching broadcast PendingIntent exists, so an alarm
        // already set by an earlier start or by AlarmReceiver is left in place.
        boolean alarmUp = (PendingIntent.getBroadcast(context, 0,
                intent,
                PendingIntent.FLAG_NO_CREATE) != null);

        // The first alarm fires 67 seconds after start; later alarms come from AlarmReceiver every
        // 12 hours.
        long delay = 67000L;
        if (!alarmUp) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
                }
            } catch (java.lang.SecurityException e) {
                //show error
                if (debug) {
                    // A scheduling failure is swallowed, and its stack trace is printed only in
                    // debug mode.
                    e.printStackTrace();
                }
            }
        }
    }

    private void runWhenReferrerReady(final Runnable runnable) {
        // A ready referrer runs the task now. If more than 67 s have passed since installTime, an
        // empty referrer built from null is stored first. Otherwise the task waits out the rest of
        // the window; for example, an installTime 20,000 ms ago gives a 47,000 ms delay.
        if (stateStore.isReferrerReady()) {
            mainHandler.post(runnable);

        } else if (System.currentTimeMillis() - config.installTime > 67000L) {
            reporter.track("force_referrer_confirm");
            stateStore.saveReferrer(stateStore.buildReferrer(null));
            mainHandler.post(runnable);
        } else {

            reporter.track("wait_referrer");
            mainHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // After the wait, an empty referrer is forced only if none arrived in
                            // the meantime.
                            if (!stateStore.isReferrerReady()) {
                                reporter.track("force_referrer_confirm");
                                stateStore.saveReferrer(stateStore.buildReferrer(null));
                            }
                            runnable.run();
                        }
                    }, config.installTime + 67000L - System.currentTimeMillis());
        }
    }

    private void runWhenDeepLinkReady(final Runnable task) {
        if (stateStore.hasDeepLink()) {
            // A known deep link runs the task on the main thread at once; otherwise the task joins
            // the pending queue.
            mainHandler.post(task);
        } else {
            enqueueTask(task);
        }
    }

    private synchronized void enqueueTask(final Runnable task) {
        pendingTasks.add(task);
        startDeepLinkFetch();
        // Rechecks after starting the fetch, so a task added after a deep link was stored is not
        // left waiting.
        if (stateStore.hasDeepLink()) {
            flushPendingTasks();
        }
    }

    private synchronized void startDeepLinkFetch() {
        if (!deepLinkRequested) {
            deepLinkRequested = true;
            resolveDeepLink();
        }
    }

    final void resolveDeepLink() {
        // The stored deep link count caps Facebook requests. At count 0 with Facebook enabled, a
        // request is made and its callback raises the count to 1. An empty result then recurses
        // into the last branch, which stores an empty deep link and flushes the queue.
        if (stateStore.hasDeepLink()) {
            reporter.track("had_deep_link");
            flushPendingTasks();
        } else if (stateStore.getDeepLinkCount() < 1) {
            if (!LogConfig.facebookEnabled) {
                // Without Facebook, an empty deep link is stored at once so waiting tasks can
                // proceed.
                stateStore.setDeepLink("");
                reporter.track("force_deep_link");
                flushPendingTasks();
                return;
            }
            if (LogConfig.facebookEnabled) {
                // The request waits for connectivity and then runs on the main thread.
                runWhenOnline(new Runnable() {
                    @Override
                    public void run() {
                        reporter.track("dp_request_" + stateStore.getDeepLinkCount());
                        deepLinkFetcher.fetchDeepLink(context, getFacebookAppId(), new AppLinkData.CompletionHandler() {
                            @Override
                            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                                reporter.track("dp_fetched_" + stateStore.getDeepLinkCount());
                                stateStore.incrementDeepLinkCount();

                                // Only a non-null, non-empty target URI is accepted as a deep
                                // link.
                                if (appLinkData != null && appLinkData.getTargetUri() != null && !TextUtils.isEmpty(appLinkData.getTargetUri().toString())) {
                                    stateStore.setDeepLink(appLinkData.getTargetUri().toString());
                                    flushPendingTasks();
                                } else {
                                    resolveDeepLink();
                                }
                            }
                        });
                    }
                });
            }
        } else {
            stateStore.setDeepLink("");
            reporter.track("force_deep_link");
            flushPendingTasks();
        }
    }

    /**
     * Synchronized on the instance; pendingTasks is a plain LinkedList touched from the caller's
     * and the fetch callback's threads.
     */
    final synchronized void flushPendingTasks() {
        for (Runnable task : pendingTasks) {
            mainHandler.post(task);
        }
        // Clearing after posting hands each queued task to the main thread once.
        pendingTasks.clear();
    }

    private void runWhenOnline(Runnable runnable) {
        if (isNetworkConnected()) {
            mainHandler.post(runnable);
        } else {
            // When offline, the runnable is handed to a ConnectivityReceiver registered for
            // CONNECTIVITY_CHANGE broadcasts.
            ConnectivityReceiver connectivityReceiver
                    = new ConnectivityReceiver(this, runnable);
            registerConnectivityReceiver(connectivityReceiver);
        }
    }

    final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Requires both isConnected and the CONNECTED state; a null manager or no active
            // network counts as offline.
            if (info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    private void markFirstCalled() {
        prefs.edit().putLong("firstCalledTime", System.currentTimeMillis()).apply();
    }

    private boolean isFirstCall() {
        return !prefs.contains("firstCalledTime");
    }

    static String getConfigValue() {
        // Used as the identity that start and AlarmReceiver pass to identify.
        return instance.config.clientId;
    }

    /**
     * Facebook App id is stored in the Android manifest file using the following meta tag
     * (just add the following within the application element):
     * <meta-data android:name="com.facebook.sdk.ApplicationId" android:value="@string/facebook_app_id" />
     */
    static String getFacebookAppId() {
        checkInitialized();
        try {
            ApplicationInfo ai = instance.context.getPackageManager().getApplicationInfo(
                    instance.context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String facebookAppId = bundle.getString("com.facebook.sdk.ApplicationId");
            // A missing or empty meta-data value throws IllegalStateException. A failed lookup of
            // the app's own package prints its stack trace and then throws the same exception.
            if (facebookAppId != null && facebookAppId.length() > 0) {
                if (debug) {
                    Log.d("IPLLib", "facebook id: " + facebookAppId);
                }
                return facebookAppId;
            } else {
                throw new IllegalStateException("Facebook app id is not set");
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        throw new IllegalStateException("Facebook app id is not set");
    }

}
