/*
 * Decides whether the floating search icon may show and records the user's own choice. A choice
 * the user made overrides the expiry check, and changing the setting triggers the manager's
 * visibility check.
 */
package com.duapps.search.internal.config;

import android.content.Context;

import com.duapps.search.internal.util.SearchPrefs;

/**
 * 悬浮窗相关策略类
 */
public class FloatWindowPolicy {

    /**
     * The setting is saved only when search is available; marking the user action makes the stored
     * value decide later checks on its own.
     */
    public static void setFloatEnabled(Context appCtx, Boolean value) {
        FloatHelperManager mgr = FloatHelperManager.getInstance(appCtx);
        if (mgr.isSearchEnabled()) {
            SearchPrefs.getInstance(appCtx).setFwss(appCtx, value);
            // 标识用户操作过
            SearchPrefs.markUfcs(appCtx);
            mgr.scheduleCheck();
        }
    }

    public static boolean shouldShowFloat(Context appCtx) {
        // 用户主动操作始终优先
        if (SearchPrefs.isUfcs(appCtx)) {
            return SearchPrefs.isFwss(appCtx);
        } else {
            // Without a user choice, the float also needs the unexpired flag from SearchPrefs.
            return SearchPrefs.isFwss(appCtx) && !SearchPrefs.isProTimeExpired(appCtx);
        }
    }

    public static boolean isFloatReady(Context appCtx) {
        return SearchPrefs.isFss(appCtx) && FloatHelperManager.getInstance(appCtx).isSearchEnabled();
    }
}
