/*
 * Routes the three result callbacks of a pre-parse cache run to stats reporting, cache storage and
 * an in-process broadcast, each using the context held by the parser it was built with.
 */
package com.duapps.ad.base;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.duapps.ad.entity.AdData;
import com.duapps.ad.stats.ToolStatsHelper;
import com.duapps.ad.stats.ToolboxCacheManager;

class PreParseCacheResultHandler implements ParseExecutor$ParseResultHandler {
    final PreParseCacheParser parser;

    PreParseCacheResultHandler(PreParseCacheParser parser) {
        this.parser = parser;
    }

    @Override
    public void onReportParseEnd(AdData adData, int adType, int parseResult, long parseCost) {
        ToolStatsHelper.reportPreparseCacheEnd(this.parser.mContext, adData, adType, parseResult, parseCost);
    }

    @Override
    public void onSaveParseResult(AdData adData, ParseResult result) {
        ToolboxCacheManager.getInstance(this.parser.mContext).savePreparseCacheResult(result);
    }

    @Override
    public void onNotifyParseResult(AdData adData, ParseResult result) {
        // Nothing is broadcast when either argument is null; otherwise LocalBroadcastManager
        // delivers the ad id, package name and result type only to receivers registered in this
        // process.
        if (adData != null && result != null) {
            Intent intent = new Intent("action_notify_preparse_cache_result");
            intent.putExtra("ad_id", adData.id);
            intent.putExtra("ad_pkgname", adData.pkgName);
            intent.putExtra("parse_result_type", result.type);
            LocalBroadcastManager.getInstance(this.parser.mContext).sendBroadcast(intent);
        }
    }
}
