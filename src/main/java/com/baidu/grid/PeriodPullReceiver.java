/*
 * Dispatches two broadcast actions, each built from a prefix plus the app's package name. The pull
 * action triggers media predownload polling and then a new ad request through GridLibrary. The
 * poll action runs the shared Poller when one exists.
 */
package com.baidu.grid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.grid.download.VideoAndGifPreDownload;
import com.baidu.poll.Poller;
import com.baidu.poll.PollerHolder;
import com.baidu.scenery.log.DebugLog;

/**
 * Handles the periodic ad pull and poll broadcasts.
 */
public class PeriodPullReceiver extends BroadcastReceiver {
    public static final String PULL_ACTION_PREFIX = "pull_ad_action_";
    public static final String POLL_ACTION_PREFIX = "poll_action_";

    public PeriodPullReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (DebugLog.isDebug()) {
            DebugLog.debug("SDKGrid", "receive action: " + action);
        }

        // Appending the package name means only actions built for this app match. The return skips
        // the poll check for a pull action.
        if (TextUtils.equals(action, PULL_ACTION_PREFIX+context.getPackageName())) {
            VideoAndGifPreDownload.onPoll();
            requestAd();
            return;
        }

        if (TextUtils.equals(action, POLL_ACTION_PREFIX + context.getPackageName())) {
            // getPoller may return null, in which case a poll broadcast does nothing.
            Poller poller = PollerHolder.getPoller();
            if (poller != null) {
                poller.poll();
            }
        }
    }

    private void requestAd() {
        GridLibrary.adDataRequest();
    }
}
