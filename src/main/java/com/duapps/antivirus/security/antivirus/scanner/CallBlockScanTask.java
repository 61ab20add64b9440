/*
 * Offers the call-blocking suggestion once. start passes four gates, then builds one type-5,
 * level-3 removable item, reports a metric, clears the first-run flag and hands the item to the
 * listener.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.Context;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.duapps.antivirus.rensaza.RensaZaPrefs;

import java.util.Arrays;

public class CallBlockScanTask extends BaseScanTask {
    @Override
    public void start() {
        if (listener != null && !cancelled) {
            listener.onTaskStart(this);
        }
        // Each early return reports an empty finish and the stop, so a listener always sees the
        // task end.
        if (AntivirusApp.isOldSdk) {
            Logger.logDebug("scanner_call_block", "is not higher than APK 15");
            finishWithoutResult();
            return;
        }
        // The first-run flag is read before the availability and suspension gates, so it stays set
        // while those gates fail, and the item can still appear on a later scan.
        if (!RensaZaPrefs.isFirstRun(AntivirusApp.getInstance())) {
            Logger.logDebug("scanner_call_block", "is not first scan show");
            finishWithoutResult();
            return;
        }

        if (!RensaZaFlags.isAvailable()) {
            Logger.logDebug("scanner_call_block", "is not SupportCountry");
            finishWithoutResult();
            return;
        }

        // Skipped once blocking is on.
        if (RensaZaFlags.isSuspended()) {
            Logger.logDebug("scanner_call_block", "is start");
            finishWithoutResult();
            return;
        }

        ScanResultItem result = new ScanResultItem();
        result.level = 3;
        Context context = AntivirusApp.getInstance();
        result.title = context.getString(R.string.block_scan_title);
        result.summary = context.getString(R.string.block_scan_title);
        result.suggestion = context.getString(R.string.block_scan_content);
        result.iconRes = R.drawable.antivirus_spam_item;
        result.type = 5;
        result.removable = true;
        result.iconLargeRes = R.drawable.antivirus_spam_item;

        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("key_wtm", "value_wt_ms", 1);

        // Clearing the flag sends every later scan out at the first-run gate. It is cleared even
        // for a cancelled task, because the cancelled check only comes after it.
        RensaZaPrefs.setFirstRun(AntivirusApp.getInstance(), false);

        if (listener != null && !cancelled) {
            listener.onItemsFound(this, Arrays.asList(result));
            listener.onTaskFinished(this);
        }
    }

    /**
     * Reports an empty list and a finish, but only when a listener is set and the task is not
     * cancelled.
     */
    private void finishWithoutResult() {
        if (listener != null && !cancelled) {
            listener.onItemsFound(this, Arrays.<ScanResultItem>asList());
            listener.onTaskFinished(this);
        }
    }
}
