/*
 * Collects install-attribution data in the "prefer_appinfo" preferences and sends it once as the
 * "install_info" JSON value. setReferrer, setDeepLink and giveUpDeepLink each store their value
 * and call scheduleReport, which checks canReport and builds the report on ThreadPool. A report
 * goes out only for a new user not yet reported. It also needs a referrer or a stored install time
 * more than 67 seconds old, plus a deep link or a deep-link give-up. The reported flag is written
 * only after a successful send, so later triggers retry after a JSON failure.
 */
package com.duapps.antivirus.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.daldato.DXStatService.stat.StatUtils;
import com.daldato.library.thread.ThreadPool;
import com.duapps.ad.base.GoogleAdvertisingIdHelper;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.ChannelUtils;
import com.evsavel.duprivacylock.applist.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppInfoReporter {

    private SharedPreferences prefs;
    Context context;

    private static AppInfoReporter instance;

    /**
     * Keeps two report tasks from running at once; it is set before submitting and cleared in the
     * task's finally block.
     */
    private final AtomicBoolean reportInFlight = new AtomicBoolean(false);


    /**
     * Returns one shared instance; the context passed on later calls is ignored.
     */
    public static AppInfoReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoReporter.class) {
                if (instance == null) {
                    instance = new AppInfoReporter(context);
                }
            }
        }
        return instance;
    }

    public AppInfoReporter(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("prefer_appinfo", Context.MODE_PRIVATE);
    }

    private void scheduleReport() {
        // compareAndSet succeeds only when no task is pending, so triggers arriving while one runs
        // are dropped, not queued.
        if (!canReport() || !reportInFlight.compareAndSet(false, true)) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("install_time", getInstallTime());
                    jsonObject.put("sign", ChannelUtils.getChannelCode(context));
                    jsonObject.put("lc", StatUtils.getLc(context.getApplicationContext()));
                    jsonObject.put("referrer", getReferrer2());
                    jsonObject.put("deep_link", getDeepLink());
                    jsonObject.put("deep_link_time", getDeepLinkTime());
                    jsonObject.put("deep_link_retry", getDeepLinkRetry());
                    jsonObject.put("aid", readAndroidId(context));
                    jsonObject.put("gaid", GoogleAdvertisingIdHelper.getAdId(context));
                    StatsReporter.getInstance(context).setJsonValue("install_info", jsonObject);
                    // The flag is set only after setJsonValue returns, so a JSONException leaves
                    // it false for the next trigger.
                    setReported(true);
                    Logger.logInfo("AppInfoReporter", "Reported" + jsonObject.toString());
                } catch (JSONException e) {
                    //do nothing
                } finally {
                    reportInFlight.set(false);
                }
            }
        });
    }

    /**
     * Evaluates isNewUser && !isReported && (referrer set || now - install_time > 67000 ms) &&
     * (deep link set || deep link given up), and logging stops at the first false term. An unset
     * install time reads as 0, so the time test passes. An install_time stored 10000 ms ago fails
     * until more than 57000 ms pass.
     */
    public boolean canReport() {
        Logger.logInfo("AppInfoReporter", "check canReport");
        // logCondition always returns true; it is combined with '&' so each checked condition gets logged
        return isNewUser() & logCondition("isNewUser", isNewUser())
                && !isReported() & logCondition("isReported", isReported())
                && (!TextUtils.isEmpty(getReferrer2())
                        & logCondition("TextUtils.isEmpty(getReferrer())", TextUtils.isEmpty(getReferrer2()))
                        || System.currentTimeMillis() - getInstallTime() > 67000
                        & logCondition("(System.currentTimeMillis()-getFirstLaunchTime())>67000",
                        System.currentTimeMillis() - getInstallTime() > 67000))
                && (!TextUtils.isEmpty(getDeepLink())
                        & logCondition("TextUtils.isEmpty(getFacebookDeepLink())", TextUtils.isEmpty(getDeepLink()))
                        || isDeepLinkGiveUp() & logCondition("isFacebookDeepLinkGiveUp", isDeepLinkGiveUp()));
    }

    private boolean logCondition(String info, boolean value) {
        Logger.logInfo("AppInfoReporter", info + ":" + value);
        return true;
    }

    /**
     * This does not schedule a report; a report waits for the next referrer, deep link or give-up
     * call.
     */
    public void setNewUser(boolean newUser) {
        prefs.edit().putBoolean("is_new_user", newUser).apply();
    }

    public void setReported(boolean reported) {
        prefs.edit().putBoolean("reported", reported).apply();
    }

    private boolean isReported() {
        return prefs.getBoolean("reported", false);
    }

    private boolean isNewUser() {
        return prefs.getBoolean("is_new_user", false);
    }

    /**
     * This does not trigger a report by itself; the value feeds the 67-second test in canReport.
     */
    public void setInstallTime(long installTime) {
        prefs.edit().putLong("install_time", installTime).apply();
    }

    final long getInstallTime() {
        return prefs.getLong("install_time", 0);
    }

    public void setReferrer(String referrer) {
        prefs.edit().putString("referrer", referrer).apply();
        scheduleReport();
    }

    final String getReferrer2() {
        return prefs.getString("referrer", "");
    }

    public void setDeepLink(String deepLink) {
        prefs.edit().putString("deep_link", deepLink).apply();
        // Records when the deep link arrived; the report sends this as deep_link_time.
        prefs.edit().putLong("deep_link_time", System.currentTimeMillis()).apply();
        scheduleReport();
    }

    public String getDeepLink() {
        return prefs.getString("deep_link", "");
    }

    /**
     * Only counts attempts and does not schedule a report.
     */
    public void incrementDeepLinkRetry() {
        prefs.edit().putInt("deep_link_retry", getDeepLinkRetry() + 1).apply();
    }

    final int getDeepLinkRetry() {
        return prefs.getInt("deep_link_retry", 0);
    }

    private boolean isDeepLinkGiveUp() {
        return prefs.getBoolean("deep_link_giveup", false);
    }

    public void giveUpDeepLink() {
        prefs.edit().putBoolean("deep_link_giveup", true).apply();
        scheduleReport();
    }

    final long getDeepLinkTime() {
        return prefs.getLong("deep_link_time", 0);
    }

    private String readAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
