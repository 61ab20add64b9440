package com.duapps.antivirus.security.antivirus.report;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.EventReporter;

/**
 * Reports how long a page stayed open and how long a clean took, in whole seconds.
 */
public class AntivirusReportUpdater {

    /** duration is already the time the page was open, in milliseconds. */
    public static void reportPageDuration(long duration, String page) {
        EventReporter.getInstance(AntivirusApp.getInstance()).reportCount(page + "_page_time",
                String.valueOf(duration / 1000), 1);
    }

    /** startTime is when the clean began; nothing is reported when it was never set. */
    public static void reportCleanDuration(long startTime, String page) {
        if (startTime > 0) {
            EventReporter.getInstance(AntivirusApp.getInstance()).reportCount(page + "_clean_time",
                    String.valueOf((System.currentTimeMillis() - startTime) / 1000), 1);
        }
    }
}
