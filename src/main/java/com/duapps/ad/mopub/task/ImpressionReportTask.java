package com.duapps.ad.mopub.task;

import android.content.Context;

import com.duapps.ad.mopub.model.MPData;
import com.duapps.ad.stats.ToolStatsHelper;

import org.json.JSONArray;

/**
 * Pings each of a MoPub ad's impression tracker URLs.
 */
public class ImpressionReportTask implements Runnable {
    private final Context mContext;
    private final MPData mData;

    public ImpressionReportTask(Context context, MPData data) {
        mContext = context;
        mData = data;
    }

    @Override
    public void run() {
        JSONArray urls = mData.impressionTrackerUrl;
        for (int i = 0; urls != null && i < urls.length(); i++) {
            String url = urls.optString(i);
            if (url.length() > 0) {
                ToolStatsHelper.request(url, null);
            }
        }
    }
}
