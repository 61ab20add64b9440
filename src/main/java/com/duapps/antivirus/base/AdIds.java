package com.duapps.antivirus.base;

import android.content.Context;

/**
 * Ad placement ids for the ad network config: remote values with built-in fallbacks
 * (AdStrategyManager).
 */
final class AdIds {

    private AdIds() {
    }

    /** Applies the screen-saver ad strategy from remote config. */
    static void init(Context context) {
        AdStrategyManager.applyStrategy(context);
    }

    static String getId(AdPlacement placement) {
        return AdStrategyManager.resolveFbId(placement);
    }

    /** The MoPub ids of a placement, kept in the same remote config as the Facebook ids. */
    static String getMpbIds(AdPlacement placement) {
        return AdStrategyManager.resolveFbIdFallback(placement);
    }

    /** Runs the action again whenever the ad configs are refreshed. */
    static void runWhenReady(Runnable action) {
        AdStrategyManager.updateAdConfig(action);
    }
}
