/*
 * Chooses ad placement ids and the screen-saver ad strategy from remote configuration, with local
 * fallbacks. resolveFbId asks RemoteConfig for a placement's key and returns the enum's built-in
 * id if that fails. updateAdConfig refreshes both configs and hands the caller's task to each
 * callback. applyStrategy stores the configured strategy in the shared AppContextHolder, and
 * getStrategyFbId maps that stored strategy to a key constant.
 */
package com.duapps.antivirus.base;

import android.content.Context;

import com.duapps.AdKeys;
import com.duapps.antivirus.handler.ConfigNotFoundException;
import com.duapps.antivirus.handler.RemoteConfig;
import com.lemon.sweetcandy.AdStrategy;
import com.lemon.sweetcandy.AppContextHolder;

public class AdStrategyManager {

    /**
     * Returns the remotely configured id. It returns placement.fbPlacementId when the key is
     * absent (ConfigNotFoundException) or RemoteConfig throws IllegalStateException; any other
     * exception propagates.
     */
    static String resolveFbId(AdPlacement placement) {
        String fbKeyId;

        try {
            fbKeyId = RemoteConfig.getString(placement.adSource, placement.placementKey);
        } catch (ConfigNotFoundException e) {
            fbKeyId = placement.fbPlacementId;
        } catch (IllegalStateException e) {
            fbKeyId = placement.fbPlacementId;
        }

        return fbKeyId;
    }

    /**
     * Performs exactly the same lookup and fallback as resolveFbId.
     */
    static String resolveFbIdFallback(AdPlacement placement) {
        String fbKeyId;

        try {
            fbKeyId = RemoteConfig.getString(placement.adSource, placement.placementKey);
        } catch (ConfigNotFoundException e) {
            fbKeyId = placement.fbPlacementId;
        } catch (IllegalStateException e) {
            fbKeyId = placement.fbPlacementId;
        }

        return fbKeyId;
    }

    /**
     * The same runnable is given to both callbacks, so it runs once for each callback that is
     * invoked, in whatever order the results arrive.
     */
    public static void updateAdConfig(Runnable run) {
        RemoteConfig.refreshConfig("YOUR_SCREEN_SAVER_CONFIG_ID", new ScreenSaverConfigCallback
                (run));
        RemoteConfig.refreshConfig("YOUR_AD_CONFIG_ID", new NoScreenSaverConfigCallback
                (run));
    }

    /**
     * Reads the integer "strategy" and converts it with AdStrategy.fromValue. A null result, a
     * missing key or an IllegalStateException all store AD_STRATEGY_CLICK instead.
     */
    public static void applyStrategy(Context context) {
        try {
            AdStrategy st = AdStrategy.fromValue(RemoteConfig.getInt("YOUR_SCREEN_SAVER_CONFIG_ID", "strategy"));
            if (st != null) {
                AppContextHolder.getInstance(context).setAdStrategy(st);
            } else {
                //默认策略
                AppContextHolder.getInstance(context).setAdStrategy(AdStrategy.AD_STRATEGY_CLICK);
            }

        } catch (ConfigNotFoundException e) {
            AppContextHolder.getInstance(context).setAdStrategy(AdStrategy.AD_STRATEGY_CLICK);
        } catch (IllegalStateException e) {
            AppContextHolder.getInstance(context).setAdStrategy(AdStrategy.AD_STRATEGY_CLICK);
        }
    }

    /**
     * The holder is fetched with the application instance; the context argument is used only by
     * applyStrategy in the default branch.
     */
    public static String getStrategyFbId(Context context) {
        String fbId;
        switch (AppContextHolder.getInstance(AntivirusApp.getInstance()).getAdStrategy()) {
            case AD_STRATEGY_SLIDE:
                fbId = AdKeys.SLIDE_STRATEGY_ID;
                break;
            case AD_STRATEGY_FROZEN:
                fbId = AdKeys.FROZEN_STRATEGY_ID;
                break;
            case AD_STRATEGY_CLICK:
                fbId = AdKeys.CLICK_STRATEGY_ID;
                break;
            case AD_STRATEGY_BTN_CLICK:
                fbId = AdKeys.BTN_CLICK_STRATEGY_ID;
                break;
            // Any other strategy value makes applyStrategy store a strategy again, but this call
            // still returns the click id, whatever was stored.
            default:
                AdStrategyManager.applyStrategy(context);
                fbId = AdKeys.CLICK_STRATEGY_ID;
                break;
        }
        return fbId;
    }
}
