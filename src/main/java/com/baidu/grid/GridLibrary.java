/*
 * Static entry point of the grid SDK: init validates a GridParameter, copies its fields into
 * static state, then schedules ad pulls and registers receivers. Each slot with a set sid is
 * refreshed on a thread pool, first three times in quick succession through a Handler, then
 * periodically through AlarmManager broadcasts caught by PeriodPullReceiver. All state lives in
 * static fields, so init must run before the pull, title and language methods, which read the sids
 * and the stored application context. onLangungeChange clears cached slot data and restarts the
 * request sequence.
 */
package com.baidu.grid;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import com.daldato.library.notify.init.NotifyInitializer;
import com.baidu.grid.dataconfig.GridConfigHelp;
import com.baidu.grid.dataconfig.GridDataPipe;
import com.baidu.grid.download.AdRequestFactory;
import com.baidu.grid.request.AdFetcher;
import com.baidu.grid.download.VideoAndGifPreDownload;
import com.baidu.mobula.reportsdk.ReportSdk;
import com.baidu.notification.NotificationAdManager;
import com.baidu.resultcard.ResultCardContext;
import com.baidu.scenery.util.DebugLog;
import com.daldato.library.thread.ThreadPool;

/**
 * SDK接入对外接口类
 */
public class GridLibrary {
    public static final String TAG = "SDKGrid";

    /**
     * These are the delays before the second and third pulls in adDataRequest: 30,000 ms and
     * 60,000 ms.
     */
    private final static int FIRSTINTERVAL = 1000 * 30;
    private final static int SECONDINTERVAL = 1000 * 60;

    private static Context sAppContext;
    private static String sBdct;

    public static boolean sDebug = false;

    public static int mFirstSid = 0;
    public static int mSecondSid = 0;
    public static int mNotifiSid = 0;
    public static int mOptimizedRecommendSid = 0;
    public static int mSpecialGridSid = 0;

    public static ITitleViewCallback mTitleViewCallback;

    /**
     * Cached copy of DebugLog.isDebug(). init re-reads it after DebugLog.setDebug because the
     * value taken at class load may be stale.
     */
    private static boolean DEBUG = DebugLog.isDebug();

    private static PackageChangeReceiver mPackageChangeReceiver;

    private static PeriodPullReceiver sPeriodReceiver;

    /**
     * Created during class initialisation, so it binds to the Looper of the thread that first
     * loads GridLibrary; creation throws if that thread has no Looper.
     */
    static Handler mHandler = new Handler();

    public static Context getAppContext() {
        return sAppContext;
    }

    @Deprecated
    public static void setAppContext(Context context) {
        sAppContext = context;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Caller-filled settings for init. notifiSid defaults to -1, which pullAD and onLangungeChange
     * treat like 0, as unset.
     */
    public static class GridParameter {
        public String bdct = "a";
        public boolean debug = false;
        public int firstSid = 0;
        public int secondSid = 0;
        public int notifiSid = -1;
        public int optimizedRecommendSid = 0;
        public int specialGridSid = 0;
        public ITitleViewCallback titleViewCallback;
        public final Context context;
        public String mobuleEnv = "prod";

        public GridParameter(Context context, boolean debug) {
            this.context = context;
            this.debug = debug;
        }

        /**
         * Returns true only with a non-null context, at least one of firstSid and secondSid set,
         * and a titleViewCallback. With debug on, a missing pair of sids, a missing callback or a
         * notifiSid equal to either grid sid throws IllegalStateException. With debug off the
         * first two return false and the clash is accepted. Example: firstSid 0, secondSid 5 and
         * notifiSid 0 with debug on throws, because 0 equals firstSid.
         */
        public boolean checkParameters() {
            boolean result = false;
            if (context != null) {
                if (firstSid == 0 && secondSid == 0) {
                    if (debug) {
                        throw new IllegalStateException("宫格带量两个带量位sid均为空");
                    }
                    return result;
                } else if (titleViewCallback == null) {
                    if (debug) {
                        throw new IllegalStateException("宫格带量详情页title没有设置");
                    }
                } else {
                    if (firstSid == 0) {
                        if (debug)
                            DebugLog.log(TAG, "宫格带量第一个带量位sid为空");
                    }
                    if (secondSid == 0) {
                        if (debug)
                            DebugLog.log(TAG, "宫格带量第二个带量位sid为空");
                    }
                    if (notifiSid == -1) {
                        if (debug)
                            DebugLog.log(TAG, "通知栏带量位sid为空");
                    }
                    if (notifiSid == firstSid || notifiSid == secondSid) {
                        if (debug) {
                            if (debug) {
                                throw new IllegalStateException("通知栏sid必须与其它宫格sid不同");
                            }
                        }
                    }
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * Returns false and changes nothing when the parameter is null or fails checkParameters.
     * sAppContext must be stored before initPullAd and registerReceiver, which both register
     * receivers on it, and DebugLog.setDebug must run before DEBUG is re-read.
     */
    public static boolean init(GridParameter parameter) {
        boolean result = false;
        if (parameter == null || !parameter.checkParameters()) {
            return result;
        }
        NotifyInitializer.initialize();
        //使用ApplicationContext
        sAppContext = parameter.context.getApplicationContext();
        sBdct = parameter.bdct;
        sDebug = parameter.debug;
        mFirstSid = parameter.firstSid;
        mSecondSid = parameter.secondSid;
        mNotifiSid = parameter.notifiSid;
        mOptimizedRecommendSid = parameter.optimizedRecommendSid;
        mSpecialGridSid = parameter.specialGridSid;
        mTitleViewCallback = parameter.titleViewCallback;
        //初始化日志调试工具
        DebugLog.setDebug(sDebug);
        DEBUG = DebugLog.isDebug();
        AdFetcher.setEnvironment(parameter.mobuleEnv);
        if (DEBUG) {
            DebugLog.log(TAG, "GridLibrary:init sDebug=" + sDebug);
        }
        //请求带量
        adDataRequest();

        initPullAd(sAppContext);
        ReportSdk.setEnvironment(parameter.mobuleEnv);

        ResultCardContext.init(sAppContext, null);

        //注册广播
        registerReceiver();

        VideoAndGifPreDownload.onAppStart();

        result = true;
        return result;
    }

    private static void registerReceiver() {
        // The null check makes a repeated init register the package receiver only once. The
        // package data scheme is required because package added and removed broadcasts carry a
        // package: URI and would not match a filter without one.
        if (mPackageChangeReceiver == null) {
            mPackageChangeReceiver = new PackageChangeReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addDataScheme("package");
            sAppContext.registerReceiver(mPackageChangeReceiver, intentFilter);
        }

    }

    public static String getBdct() {
        // Falls back to "a", the same default as GridParameter.bdct, when init has not run.
        return sBdct != null ? sBdct : "a";
    }

    public static interface ITitleViewCallback {
        public View getTitleView(Activity activity, String url);
    }

    public static void initDataPipe(final Context context, final String path) {
        GridDataPipe.initDataPipe(context, path);
    }

    public static View getTitleView(Activity activity, String url) {
        return mTitleViewCallback != null ? mTitleViewCallback.getTitleView(activity, url) : null;
    }

    public static void adDataRequest() {
        // Dropping every pending callback first makes a repeated call restart the sequence instead
        // of stacking it, so pulls run 0 s, 30 s and 90 s after the latest call.
        mHandler.removeCallbacksAndMessages(null);
        if (DebugLog.isDebug()) {
            DebugLog.log(TAG, "grid pull data 1st, will pull 2nd after 30 sceonds");
        }
        pullAD();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.isDebug()) {
                    DebugLog.log(TAG, "grid pull data 2nd, will pull 3rd after 1 minutes");
                }
                pullAD();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DebugLog.isDebug()) {
                            DebugLog.log(TAG, "grid pull data 3rd");
                        }
                        pullAD();
                    }
                }, SECONDINTERVAL);
            }
        }, FIRSTINTERVAL);

    }

    /**
     * Runs on ThreadPool and reads the static sids when it runs, not when it is scheduled.
     * notifiSid is also skipped at its -1 default, and mSpecialGridSid is not among the refreshed
     * slots.
     */
    static void pullAD() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Each sid is refreshed only when it is set.
                if (mFirstSid != 0) {
                    AdRequestFactory.get().getAdRequestManager(mFirstSid).refresh();
                }
                if (mSecondSid != 0) {
                    AdRequestFactory.get().getAdRequestManager(mSecondSid).refresh();
                }
                if (mNotifiSid != 0 && mNotifiSid != -1) {
                    AdRequestFactory.get().getAdRequestManager(mNotifiSid).refresh();
                }
                if (mOptimizedRecommendSid != 0) {
                    AdRequestFactory.get().getAdRequestManager(mOptimizedRecommendSid).refresh();
                }
            }
        });
    }

    private static void initPullAd(final Context context) {

        String prefix = "pull_ad_action";

        String pullAdaction = prefix + "_" + context.getPackageName();
        // Unregistering the previous receiver keeps a second call from leaving the old one
        // registered. The single new instance is then registered for both the pull action and the
        // notification poll action, each suffixed with the package name.
        if (sPeriodReceiver != null) {
            context.unregisterReceiver(sPeriodReceiver);
        }
        PeriodPullReceiver mPeriodReceiver = new PeriodPullReceiver();
        sPeriodReceiver = mPeriodReceiver;
        context.registerReceiver(mPeriodReceiver, new IntentFilter(pullAdaction));
        // Converts hours to milliseconds as an int, so 6 hours gives 6*60*60*1000 = 21,600,000 ms;
        // values above 596 hours exceed the int range and wrap.
        int proid = GridConfigHelp.getProidhours() * 60 * 60 * 1000;
        startRepeatTask(context, pullAdaction, proid);

        prefix = "poll_action";
        int notificaionProid = GridConfigHelp.getNotificaionUpdateProidHours();
        String notifiaction = prefix + "_" + context.getPackageName();
        context.registerReceiver(mPeriodReceiver, new IntentFilter(notifiaction));
        proid = notificaionProid * 60 * 60 * 1000;
        startRepeatTask(context, notifiaction, proid);
    }

    public static void startRepeatTask(Context context, String pullAdAction, int interval) {
        PendingIntent pullAdpendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(pullAdAction), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // Cancelling first replaces any alarm already set for this action. The PendingIntent
        // matches across calls because the action and request code 0 are the same, and
        // FLAG_UPDATE_CURRENT reuses it.
        alarmManager.cancel(pullAdpendingIntent);

        String notifiaction = "poll_action_" + context.getPackageName();
        // The notification poll alarm first fires one full interval from now; every other action
        // first fires after 10 seconds, then repeats at the interval.
        if (pullAdAction.equals(notifiaction)) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval,
                    interval, pullAdpendingIntent);
        } else {
            // 首页带量十秒后启动alarm
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 10,
                    interval, pullAdpendingIntent);
        }
        if (DebugLog.isDebug()) {
            DebugLog.log(TAG, "initial alarmManager, start in 10 seconds,  interval(hour): " + interval / 1000 / 60 / 60);
        }
    }

    /**
     * For each set slot, clears cached data and resets its latest success time to 0, then restarts
     * the pull sequence. The notification slot also resets NotificationAdManager when an instance
     * exists.
     */
    public static void onLangungeChange() {
        if (mFirstSid != 0) {
            AdRequestFactory.get().getAdRequestManager(mFirstSid).cleanData();
            GridPreferences.setLatestSuccessClientTime(getAppContext(), mFirstSid, 0l);
        }
        if (mSecondSid != 0) {
            AdRequestFactory.get().getAdRequestManager(mSecondSid).cleanData();
            GridPreferences.setLatestSuccessClientTime(getAppContext(), mSecondSid, 0l);
        }
        if (mNotifiSid != 0 && mNotifiSid != -1) {
            AdRequestFactory.get().getAdRequestManager(mNotifiSid).cleanData();
            GridPreferences.setLatestSuccessClientTime(getAppContext(), mNotifiSid, 0l);
            if (NotificationAdManager.getInstance() != null) {
                NotificationAdManager.getInstance().reset();
            }
        }
        if (mOptimizedRecommendSid != 0) {
            AdRequestFactory.get().getAdRequestManager(mOptimizedRecommendSid).cleanData();
            GridPreferences.setLatestSuccessClientTime(getAppContext(), mOptimizedRecommendSid, 0l);
        }
        adDataRequest();
    }
}
