package com.alvarex.iplclient.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvarex.iplclient.a.LibConfig;

/**
 * The IPL library's saved state: referrer, deep link and its tries, and the times of the last
 * two reports.
 */
public class InstallInfoStore {
    private static InstallInfoStore sInstance;
    private final SharedPreferences prefs;

    private InstallInfoStore(Context context) {
        prefs = context.getSharedPreferences("ipl_install_info", Context.MODE_PRIVATE);
    }

    public static synchronized InstallInfoStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InstallInfoStore(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isReferrerReady() {
        return prefs.contains("referrer");
    }

    public ReferrerInfo getReferrer() {
        return new ReferrerInfo(prefs.getString("referrer", ""), prefs.getLong("referrer_time", 0));
    }

    public ReferrerInfo buildReferrer(String referrerUrl) {
        return new ReferrerInfo(referrerUrl, System.currentTimeMillis());
    }

    public void saveReferrer(ReferrerInfo info) {
        prefs.edit().putString("referrer", info.getReferrerUrl()).putLong("referrer_time", info.getConfirmTime()).apply();
    }

    public boolean hasDeepLink() {
        return prefs.contains("deep_link");
    }

    public void setDeepLink(String deepLink) {
        prefs.edit().putString("deep_link", deepLink).apply();
    }

    public int getDeepLinkCount() {
        return prefs.getInt("deep_link_count", 0);
    }

    public void incrementDeepLinkCount() {
        prefs.edit().putInt("deep_link_count", getDeepLinkCount() + 1).apply();
    }

    public InstallInfo buildInstallInfo(LibConfig config) {
        return new InstallInfo(config.installTime, config.clientId, getReferrer().getReferrerUrl(),
                prefs.getString("deep_link", ""));
    }

    /** The last two report times, the latest first. */
    public long[] getReportTimes() {
        return new long[]{prefs.getLong("report_time_0", 0), prefs.getLong("report_time_1", 0)};
    }

    public void setLastReportTime(long time) {
        prefs.edit().putLong("report_time_1", prefs.getLong("report_time_0", 0)).putLong("report_time_0", time).apply();
    }

    public long getLastReportTime() {
        return prefs.getLong("report_time_0", 0);
    }

    public void saveReportTime() {
        setLastReportTime(System.currentTimeMillis());
    }
}
