/*
 * Persists result-page card settings and ad display rules in the private preferences file
 * "result_card_info", reached through one lazily cached SharedPreferences handle. Setters and
 * getters pair by key. The ad methods build keys from a card type string, and for per-page values
 * also a page key, and fall back to per-type defaults when nothing is stored. canShowAd ties them
 * together: it checks the protection window measured from the stored result-page time, runs the
 * daily counter reset, then compares the overall and per-page show totals against their limits,
 * optionally reporting why an ad was refused.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.duapps.antivirus.card.CardStatsBuilder;
import com.duapps.antivirus.card.CardType;
import com.duapps.antivirus.card.EntranceType;

import java.util.concurrent.TimeUnit;

/**
 * @Description: 结果页卡片
 */
public class CardPrefs {
    /**
     * Filled on the first getPrefs call. Every accessor shares this one handle, whether it passes
     * its own Context or the application instance.
     */
    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs(Context ctx) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("result_card_info", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * 设置结果页卡片云控列表
     */
    public static void setCloudSort(Context context, String sort) {
        EditorUtil.applyEditor(getPrefs(context).edit().putString("cloud_sort", sort));
    }

    /**
     * 取出结果页卡片云控列表
     */
    public static String getCloudSort(Context context) {
        // Reads as an empty string until a sort has been stored.
        return getPrefs(context).getString("cloud_sort","");
    }

    /**
     * 设置开关，初始默认为开
     *
     * @param on 为true代表开启
     */
    public static void setSwitchEnabled(Context context, String key, boolean on) {
        getPrefs(context).edit().putBoolean(key + "_switch", on).apply();
    }

    /**
     * 是否开启
     */
    public static boolean isSwitchEnabled(Context context, String key) {
        // The caller passes the bare key and both methods append "_switch". A switch that was
        // never written reads as enabled.
        return getPrefs(context).getBoolean(key + "_switch", true);
    }

    /**
     * 设置进入结果页时间戳
     */
    public static void setResultShowTime(Context context) {
        // canShowAd measures the ad protection window from this timestamp, which a new install
        // sets (SplashActivity).
        getPrefs(context).edit().putLong("result_show_time", System.currentTimeMillis()).apply();
    }

    /**
     * 获取进入结果页时间戳
     */
    public static long getResultShowTime(Context context) {
        // Zero when never set. In canShowAd this makes the elapsed time equal the current epoch
        // millis, far beyond any default protection window, so the window counts as passed.
        return getPrefs(context).getLong("result_show_time", 0L);
    }

    /**
     * 设置上次清除展示次数的时间戳
     */
    private static void setClearShowCount(long time) {
        getPrefs(AntivirusApp.getInstance()).edit().putLong("prefs_clear_show_count", time).apply();
    }

    /**
     * 获取上次清除展示次数的时间戳
     */
    private static long getClearShowCount() {
        return getPrefs(AntivirusApp.getInstance()).getLong("prefs_clear_show_count", 0L);
    }

    /**
     * 距上次清除超过一天时清除所有卡片展示次数
     */
    public static void clearCardShowCounts() {
        long time = getClearShowCount();
        long now = System.currentTimeMillis();
        // A zero stamp means no reset has been recorded yet. This call only starts the clock and
        // leaves the counters untouched.
        if (time == 0) {
            setClearShowCount(now);
        } else if ((now - time) > TimeUnit.DAYS.toMillis(1)) {
            // Totals and page totals are both reset per CardType value, so the two key families
            // only line up with addAdTotal and addPageAdTotal if callers use the same form.
            for (CardType entry : CardType.values()) {
                resetAdTotal(entry.getValue());
                // Page counters are cleared only for pages that appear as EntranceType keys.
                for (EntranceType subentry : EntranceType.values()) {
                    resetPageAdTotal(entry.getValue(), subentry.getKey());
                }
            }
            Logger.logInfo("card_data", "结果页卡片展示次数清零完成");
            // The clock restarts from now, so the next reset needs another full 24 hours
            // (86,400,000 ms) from this moment, not from a calendar boundary.
            setClearShowCount(now);
        }
    }

    /**
     * 设置最近一次拉取云控时间戳
     */
    public static void setCloudRateTime(Context context) {
        getPrefs(context).edit().putLong("key_cloud_rate_time", System.currentTimeMillis())
                .apply();
    }

    /**
     * 获取最近一次拉取云控时间戳
     */
    public static long getCloudRateTime(Context context) {
        return getPrefs(context).getLong("key_cloud_rate_time", 0L);
    }

    /**
     * 获取最近一次云控时间间隔
     */
    public static long getCloudIntervalTime(Context context) {
        // Falls back to one day, 86,400,000 ms, when no interval is stored.
        return getPrefs(context).getLong("key_cloud_inteval_time", TimeUnit.DAYS.toMillis(1));
    }

    /**
     * 距上次推荐加速已过的时间
     */
    public static long getBoosterRecommendElapsed(Context ctx) {
        SharedPreferences prefs = CardPrefs.getPrefs(ctx);
        // With no stored stamp the subtraction uses 0, so the result is the current epoch millis,
        // a very large elapsed time.
        long diff = System.currentTimeMillis() - prefs.getLong("recommend_booster",0L);
        return diff;
    }

    /**
     * 距上次推荐省电已过的时间
     */
    public static long getBatteryRecommendElapsed(Context ctx) {
        SharedPreferences prefs = CardPrefs.getPrefs(ctx);
        long diff = System.currentTimeMillis() - prefs.getLong("recommend_battery", 0L);
        return diff;
    }

    /**
     * 设置第一个taboola广告于集合中的位置
     */
    public static void setTaboolaSubCount(int interval) {
        getPrefs(AntivirusApp.getInstance()).edit().putInt("ad_taboola_sub_count", interval).apply();
    }

    /**
     * 获取第一个taboola广告于集合中的位置
     */
    public static int getTaboolaSubCount() {
        // Defaults to 1 when unset.
        return getPrefs(AntivirusApp.getInstance()).getInt("ad_taboola_sub_count", 1);
    }

    /**
     * 设置隐私保护权插间隔
     */
    public static void setPrivacyInterInterval(int interval) {
        getPrefs(AntivirusApp.getInstance()).edit().putInt("privacy_inter_interval", interval).apply();
    }

    /**
     * 设置隐私保护访权盖图间隔
     */
    public static void setPrivacyOuterInterval(int interval) {
        getPrefs(AntivirusApp.getInstance()).edit().putInt("privacy_outer_interval", interval).apply();
    }

    /**
     * 获取隐私保护权插间隔
     */
    public static int getPrivacyInterInterval() {
        // Defaults to 3 when unset, and the outer interval below defaults to 0.
        return getPrefs(AntivirusApp.getInstance()).getInt("privacy_inter_interval", 3);
    }

    /**
     * 获取隐私保护权盖图间隔
     */
    public static int getPrivacyOuterInterval() {
        return getPrefs(AntivirusApp.getInstance()).getInt("privacy_outer_interval", 0);
    }

    /**
     * 设置触屏广告加载超时时间
     */
    public static void setAdTriggerLoadTime(int time) {
        // Seconds are converted to milliseconds at write time, so the getter returns milliseconds:
        // 5 is stored as 5000. An unset value reads as 4000 ms.
        getPrefs(AntivirusApp.getInstance()).edit().putLong("ad_trigger_load_time", TimeUnit.SECONDS.toMillis(time)).apply();
    }

    /**
     * 获取触屏广告加载超时时间
     */
    public static long getAdTriggerLoadTime() {
        return getPrefs(AntivirusApp.getInstance()).getLong("ad_trigger_load_time", 4000);
    }

    /**
     * 设置广告时间保护
     */
    public static void setAdProtectTime(String type, int hours) {
        // Hours are stored as milliseconds, for example 6 becomes 21,600,000.
        getPrefs(AntivirusApp.getInstance()).edit().putLong("ad_protect_" + type,
                TimeUnit.HOURS.toMillis(hours)).apply();
    }

    /**
     * 获取广告时间保护
     */
    public static long getAdProtectTime(String type) {
        // When nothing is stored for this type, the window comes from getDefaultProtectTime.
        return getPrefs(AntivirusApp.getInstance()).getLong("ad_protect_" + type,
                getDefaultProtectTime(type));
    }

    /**
     * 设置所有页面广告展示上限
     */
    public static void setAdLimit(String type, int limit) {
        getPrefs(AntivirusApp.getInstance()).edit().putInt("ad_limit_" + type, limit).apply();
    }

    /**
     * 获取所有页面广告展示上限
     */
    public static int getAdLimit(String type) {
        return getPrefs(AntivirusApp.getInstance()).getInt("ad_limit_" + type, getDefaultAdLimit(type));
    }

    /**
     * 设置单页面广告展示上限
     */
    public static void setPageAdLimit(String type, String page, int limit) {
        getPrefs(AntivirusApp.getInstance()).edit().putInt("ad_limit_" + type + "_" + page,
                limit).apply();
    }

    /**
     * 获取单页面广告展示上限
     */
    public static int getPageAdLimit(String type, String page) {
        // The per-page key is the per-type key plus "_" and the page. An unset page limit falls
        // back to the per-type page default, not to the overall limit.
        return getPrefs(AntivirusApp.getInstance()).getInt("ad_limit_" + type + "_" + page,
                getDefaultPageAdLimit(type));
    }

    /**
     * 增加广告展示总数
     */
    public static void addAdTotal(String type, int num) {
        // Read-add-write on the stored count. apply updates the in-memory preferences at once, so
        // a following getAdTotal already sees the new sum.
        getPrefs(AntivirusApp.getInstance()).edit().putInt("ad_total_" + type,
                getAdTotal(type) + num).apply();
    }

    /**
     * 清零广告展示总数
     */
    public static void resetAdTotal(String type) {
        getPrefs(AntivirusApp.getInstance()).edit().putInt("ad_total_" + type,
                0).apply();
    }

    /**
     * 获取广告展示总数
     */
    public static int getAdTotal(String type) {
        return getPrefs(AntivirusApp.getInstance()).getInt("ad_total_" + type,
                0);
    }

    /**
     * 增加单页广告展示总数
     */
    public static void addPageAdTotal(String type, String page, int num) {
        getPrefs(AntivirusApp.getInstance()).edit().putInt("ad_total_" + type + "_" + page,
                getPageAdTotal(type, page) + num).apply();
    }

    /**
     * 清零单页广告展示总数
     */
    public static void resetPageAdTotal(String type, String page) {
        getPrefs(AntivirusApp.getInstance()).edit().putInt("ad_total_" + type + "_" + page,
                0).apply();
    }

    /**
     * 获取单页广告展示总数
     */
    public static int getPageAdTotal(String type, String page) {
        return getPrefs(AntivirusApp.getInstance()).getInt("ad_total_" + type + "_" + page,
                0);
    }

    /**
     * 获取默认的广告保护时间
     */
    private static long getDefaultProtectTime(String type) {
        // NATIVE, CONTENT and TRIGGER get 3 days (259,200,000 ms), and the two privacy types get
        // 32 hours (115,200,000 ms). An empty or unknown type gets 0, which leaves no protection
        // window. The products fit in int.
        long time = 0;
        if (!TextUtils.isEmpty(type)) {
            if (CardType.NATIVE.getValue().equals(type)) {
                time = 3 * 24 * 60 * 60 * 1000;
            } else if (CardType.CONTENT.getValue().equals(type)) {
                time = 3 * 24 * 60 * 60 * 1000;
            } else if (CardType.TRIGGER.getValue().equals(type)) {
                time = 3 * 24 * 60 * 60 * 1000;
            } else if (CardType.PRIVACY_INNER.getValue().equals(type)) {
                time = 32 * 60 * 60 * 1000;
            } else if (CardType.PRIVACY_OUTER.getValue().equals(type)) {
                time = 32 * 60 * 60 * 1000;
            }
        }
        return time;
    }

    /**
     * 获取默认的所有页面广告展示上限
     */
    private static int getDefaultAdLimit(String type) {
        // Only NATIVE (30) and PRIVACY_INNER (3) get a non-zero default. With limit 0, the test 0
        // <= total in canShowAd holds even at total 0, so such a type is refused unless a limit
        // has been stored.
        int limit = 0;
        if (!TextUtils.isEmpty(type)) {
            if (CardType.NATIVE.getValue().equals(type)) {
                limit = 30;
            } else if (CardType.CONTENT.getValue().equals(type)) {
            } else if (CardType.TRIGGER.getValue().equals(type)) {
            } else if (CardType.PRIVACY_INNER.getValue().equals(type)) {
                limit = 3;
            } else if (CardType.PRIVACY_OUTER.getValue().equals(type)) {
            }
        }
        return limit;
    }

    /**
     * 获取默认的单页广告展示上限
     */
    private static int getDefaultPageAdLimit(String type) {
        // Per-page defaults are 8 for NATIVE, 1 for PRIVACY_INNER and 0 otherwise. A 0 limit
        // blocks that page under the same <= test.
        int limit = 0;
        if (!TextUtils.isEmpty(type)) {
            if (CardType.NATIVE.getValue().equals(type)) {
                limit = 8;
            } else if (CardType.CONTENT.getValue().equals(type)) {
            } else if (CardType.TRIGGER.getValue().equals(type)) {
            } else if (CardType.PRIVACY_INNER.getValue().equals(type)) {
                limit = 1;
            } else if (CardType.PRIVACY_OUTER.getValue().equals(type)) {
            }
        }
        return limit;
    }

    /**
     * 获取是否可以展示广告
     */
    public static boolean canShowAd(String type, String page, boolean report) {
        Logger.logDebug("card_data", "Type: " + type);
        Logger.logDebug("card_data", "Page: " + page);
        Logger.logDebug("card_data", "Limit: " + getAdLimit(type));
        Logger.logDebug("card_data", "Total: " + getAdTotal(type));
        Logger.logDebug("card_data", "PageLimit: " + getPageAdLimit(type, page));
        Logger.logDebug("card_data", "PageTotal: " + getPageAdTotal(type, page));
        Logger.logDebug("card_data", "ProtectTime: " + getAdProtectTime(type));

        // The checks run in a fixed order: protection window, daily reset, overall cap, page cap.
        // The first one that fails decides the result and its error code (1, 3 or 4).
        long adTime = getAdProtectTime(type);
        long resultTime = getResultShowTime(AntivirusApp.getInstance());
        long currentTime = System.currentTimeMillis();
        Logger.logDebug("card_data", "currentTime = " + currentTime + ", resultTime = "
                + resultTime + ", adTime = " + adTime);
        // Example: NATIVE with the default 3-day window and a result page shown 2 days ago gives
        // 172,800,000 < 259,200,000, so the ad is refused.
        if ((currentTime - resultTime) < adTime) {
            Logger.logInfo("card_data", page + ", 未超过广告保护时间" + adTime + "，不展示广告");
            // Reporting is optional. The refusal and its return value are the same whether or not
            // report is set.
            if (report) {
                CardStatsBuilder builder = new CardStatsBuilder();
                builder.withPage(EntranceType.fromKey(page))
                        .withErrorCode(1)
                        .withPosition(-1);
                builder.build().report("rccrf");
            }
            return false;
        } else {
            // The reset runs before the totals are read, so counts older than a day cannot block
            // this check. It is reached only after the window has passed.
            clearCardShowCounts();
            // Reaching the limit already blocks: limit 30 with total 30 is refused, while total 29
            // goes on to the page check.
            if (getAdLimit(type) <= getAdTotal(type)) {
                Logger.logInfo("card_data", "超过总广告次数限制");
                if (report) {
                    CardStatsBuilder builder = new CardStatsBuilder();
                    builder.withPage(EntranceType.fromKey(page))
                            .withErrorCode(3)
                            .withPosition(-1);
                    builder.build().report("rccrf");
                }
                return false;
            } else if (getPageAdLimit(type, page) <= getPageAdTotal(type, page)) {
                Logger.logInfo("card_data", "超过单页广告次数限制, limit=" + getPageAdLimit(type, page) +
                        ", total=" + getPageAdTotal(type, page));
                if (report) {
                    CardStatsBuilder builder = new CardStatsBuilder();
                    builder.withPage(EntranceType.fromKey(page))
                            .withErrorCode(4)
                            .withPosition(-1);
                    builder.build().report("rccrf");
                }
                return false;
            }
        }
        // A true result leaves the counters untouched. Here they grow only through addAdTotal and
        // addPageAdTotal.
        return true;
    }
}
