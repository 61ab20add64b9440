package com.baidu.landingpage.report;

import android.content.Context;

import com.baidu.landingpage.LandingPageSdk;
import com.baidu.scenery.helper.SceneryLog;
import com.daldato.dxservice.core.StatsService;

/**
 * Process-wide singleton around StatsService; the first Context passed in is the one that StatsService
 * gets.
 */
public class ReportManager {
    private static volatile ReportManager instance;

    private StatsService reportCore;

    private ReportManager(Context context) {
        reportCore = StatsService.getInstance(context);
        reportCore.setMode(0);
    }

    /**
     * Double-checked locking on a volatile field; later calls ignore their context argument.
     */
    public static ReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Forwards the event to StatsService first and logs it only when debug output is on.
     */
    public void report(String key, String contentKey, Number contentValue) {
        reportCore.reportCount(key, contentKey, contentValue);

        if (LandingPageSdk.debug) {
            SceneryLog.debug("SDKLandingPage", "key = " + key + ", contentKey = " + contentKey
                    + ", contentValue = " + contentValue);
        }
    }

}
