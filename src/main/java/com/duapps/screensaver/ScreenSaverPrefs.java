/*
 * Singleton store for screen-saver settings, kept in a private preferences file that also receives
 * remote configuration. registerNotifyListener subscribes and requests the config on a worker
 * thread. onNotify parses each delivery with RecommendConfig, writes every field through the
 * setters, and may trigger the manager's install-time check. Other methods read the stored install
 * referrer to classify the user and read flags from other packages' preferences.
 */
package com.duapps.screensaver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.daldato.library.notify.NotifyListener;
import com.daldato.library.notify.NotifyManager;
import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.handler.AppPackageUtils;
import com.duapps.antivirus.handler.StorageUtils;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.scene.SceneSdk;

import org.json.JSONArray;

/**
 * ScreenSaver SharedPreferences 
 *
 */

public class ScreenSaverPrefs implements NotifyListener {

    /**
     * Opened lazily by getPrefs; always access it through that method.
     */
    private SharedPreferences prefs;
    /**
     * The application context, so the singleton does not keep an activity alive.
     */
    private Context context;
    private static ScreenSaverPrefs instance = null;

    private ScreenSaverPrefs(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @param context
     * @return 返回单例的 ScreenSaverPrefs
     */
    public static ScreenSaverPrefs getInstance(Context context) {
        // Double-checked creation: the first caller's context decides which application context is
        // kept, and contexts passed later are ignored.
        if (instance == null) {
            synchronized (ScreenSaverPrefs.class) {
                if (instance == null) {
                    instance = new ScreenSaverPrefs(context);
                }
            }
        }
        return instance;
    }


    public void registerNotifyListener() {
        // Registers this object as listener and then requests the current config under the same
        // fixed key, both on a pool thread instead of the caller's.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                NotifyManager.registerListener("574d4ebd7eaeaaa2a1c15099", ScreenSaverPrefs.this);
                NotifyManager.requestConfig("574d4ebd7eaeaaa2a1c15099", ScreenSaverPrefs.this);
            }
        });
    }

    @Override
    public void onNotify(String key, String content) {
        // An empty key or content is ignored, and null from parse skips all writes. A default
        // config from malformed JSON overwrites the stored values with defaults.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(content)) {
            RecommendConfig recommendConf = RecommendConfig.parse(content);
            if (null != recommendConf) {
                setRecommendSwitch(recommendConf.recommendSwitch);
                setRecommendShowTimes(recommendConf.showTimes);
                setRecommendNewProTime(recommendConf.newProTime);
                setRecommendGapTime(recommendConf.gapTime);
                setReferrerUserSwitch(recommendConf.referrerSwitch);
                setFbUserSwitch(recommendConf.fbUserSwitch);
                setGuideUserSwitch(recommendConf.guideUserSwitch);
                // The config's default switch is stored under the organic-user key.
                setOrganicUserSwitch(recommendConf.defaultSwitch);
                // The install-time check runs only after the values above are stored, and is
                // skipped when the data-pipe flag says so.
                if (!AppPreferences.isShouldAvoidDataPipeOfScreenSaver()) {
                    ScreenSaverManager.getInstance(context).checkFirstInstallTime();
                }
            }
        }
    }

    private void setFbUserSwitch(boolean value) {
        Editor editor = this.getPrefs().edit();
        editor.putBoolean("fb_user_switch", value);
        editor.apply();
    }

    public boolean isFbUserSwitch() {
        return this.getPrefs().getBoolean("fb_user_switch", false);
    }

    public void setRecommendSwitch(boolean value) {
        Editor editor = this.getPrefs().edit();
        editor.putBoolean("recommend_switch", value);
        editor.apply();
    }

    public boolean isRecommendSwitch() {
        return this.getPrefs().getBoolean("recommend_switch", false);
    }

    public void setRecommendNewProTime(long value) {
        Editor editor = this.getPrefs().edit();
        editor.putLong("recommend_new_pro_time", value);
        editor.apply();
    }

    public long getRecommendNewProTime() {
        // Default of 3 hours, 10,800,000 ms, matching RecommendConfig.
        return this.getPrefs().getLong("recommend_new_pro_time", 3 * 60 * 60 * 1000l);
    }

    public void setRecommendGapTime(long value) {
        Editor editor = this.getPrefs().edit();
        editor.putLong("recommend_int_time", value);
        editor.apply();
    }

    public long getRecommendGapTime() {
        // The default is computed in int: 172,800,000 ms, two days, which still fits.
        return this.getPrefs().getLong("recommend_int_time", 2 * 24 * 60 * 60 * 1000);
    }

    public void setRecommendShowTimes(int value) {
        Editor editor = this.getPrefs().edit();
        editor.putInt("recommend_show_times", value);
        editor.apply();
    }

    public int getRecommendShowTimes() {
        return this.getPrefs().getInt("recommend_show_times", 3);
    }

    /**
     * Count of times the recommendation has already been shown, separate from the configured limit
     * under recommend_show_times.
     */
    public void setRecommendHasShowTimes(int value) {
        Editor editor = this.getPrefs().edit();
        editor.putInt("recommend_has_show_times", value);
        editor.apply();
    }

    public int getRecommendHasShowTimes() {
        return this.getPrefs().getInt("recommend_has_show_times", 0);
    }

    public void setRecommendShowNowTime(long value) {
        Editor editor = this.getPrefs().edit();
        editor.putLong("recommend_show_now_time", value);
        editor.apply();
    }

    public long getRecommendShowNowTime() {
        return this.getPrefs().getLong("recommend_show_now_time", 0);
    }

    public void setInstallReferrer(String value) {
        this.getPrefs().edit().putString("install_referrer", value).apply();
        //同步刷新 SceneSDK 配置
        SceneSdk.setEnabled(!isNonOrganicUser(AntivirusApp.getInstance()));
    }

    public String getInstallReferrer() {
        return this.getPrefs().getString("install_referrer", "");
    }

    public void setReferrerUserSwitch(boolean value) {
        this.getPrefs().edit().putBoolean("referrer_user_switch", value).apply();
    }

    public boolean isReferrerUserSwitch() {
        return this.getPrefs().getBoolean("referrer_user_switch", false);
    }

    public void setGuideUserSwitch(boolean value) {
        this.getPrefs().edit().putBoolean("guide_user_switch", value).apply();
    }

    public boolean isGuideUserSwitch() {
        return this.getPrefs().getBoolean("guide_user_switch", false);
    }

    public void setOrganicUserSwitch(boolean value) {
        this.getPrefs().edit().putBoolean("organic_user_switch", value).apply();
    }

    public boolean isOrganicUserSwitch() {
        return this.getPrefs().getBoolean("organic_user_switch", false);
    }


    private SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    // The file name is fixed; every getter and setter in this class shares this
                    // one file.
                    prefs = context.getSharedPreferences("screen_saver_sp_date", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }


    /**
     * 是否是电池应用引导到锁屏
     *
     * @return 是否是电池应用引导到锁屏的标志
     */
    public boolean isBatteryLockScreenGuide() {
        SharedPreferences prefs = getRemotePrefs(context, "com.daldato.dxbs", "battery_global_configs_sp");
        // Null prefs, meaning the package is absent or unreadable, counts as false.
        return prefs != null && prefs.getBoolean("lock_screen_guide", false);
    }

    /**
     * 是否是充电屏保引导到锁屏
     *
     * @return 是否是充电屏保引导到锁屏的标志
     */
    public boolean isChargingLockScreenGuide() {
        SharedPreferences prefs = getRemotePrefs(context, "com.daldato.optimizer.duplay", "charging_global_configs_sp");
        return prefs != null && prefs.getBoolean("lock_screen_guide", false);
    }

    public void setHaveOpenedScreenSaver(boolean value) {
        this.getPrefs().edit().putBoolean("have_opened_screen_saver", value).apply();
    }

    public boolean isHaveOpenedScreenSaver() {
        return this.getPrefs().getBoolean("have_opened_screen_saver", false);
    }

    /**
     * 获取 SharedPreferences
     *
     * @param context     Context
     * @param packageName 包名
     * @param prefsName   prefs
     * @return 对应的 SharedPreferences
     */
    @SuppressLint("WorldReadableFiles")
    @TargetApi(11)
    private static SharedPreferences getRemotePrefs(Context context, String packageName, String prefsName) {

        // Returns null at once when the package is not installed, before attempting to create its
        // context.
        if (!AppPackageUtils.isPackageInstalled(context, packageName)) {
            return null;
        }

        try {
            Context remote = context.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            return remote.getSharedPreferences(prefsName, Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * 用户是否是非自然量
     *
     * @return true:非自然量用户，false ： 自然量用户
     */
    public static boolean isNonOrganicUser(Context context) {
        String referrer = getInstance(context).getInstallReferrer();
        // An empty referrer counts as organic. For example, "utm_source=ads" is non-organic, while
        // any value containing "organic" is organic.
        return !TextUtils.isEmpty(referrer) && !referrer.contains("organic");
    }

    /**
     * 用户下载渠道是否在给定渠道列表中
     *
     * @return true:在给定渠道列表中，false ： 不在给定渠道列表中
     */
    public static boolean isInReferList(Context context) {
        boolean result = false;
        JSONArray array;
        try {
            String str = StorageUtils.readAssetText(context, "refer.json");
            array = new JSONArray(str);
            // The stored referrer defaults to the empty string, so trim never sees null.
            String referrerName = getInstance(context).getInstallReferrer().trim();

            for (int i = 0, l = array.length(); i < l; i++) {
                String s = array.getString(i);
                // Matches when an entry contains the trimmed referrer. An empty referrer never
                // matches, and a missing asset or bad JSON ends in false.
                if (!TextUtils.isEmpty(referrerName) && s.contains(referrerName)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
