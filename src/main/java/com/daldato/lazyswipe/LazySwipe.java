package com.daldato.lazyswipe;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.daldato.lazyswipe.ad.extra.SwipeSids;
import com.daldato.lazyswipe.cooperate.SwipeCoopServiceMgr;
import com.daldato.lazyswipe.utils.AppCache;

/** Start-up calls of the swipe SDK, made by the host's Application; the work is DuSwipeManager's. */
public class LazySwipe {

    /** Loads the settings and ad ids, starts the cooperation with sibling apps and raises the triggers. */
    public static void init(Application app) {
        DuSwipeManager.getInstance().init(app);
        AppCache.init(app).loadAppsAsync();
        SwipeSids.loadSids(app, null);
        SwipeCoopServiceMgr.init(app);
        DuSwipeManager.getInstance().postSetEnabled(true);
    }

    /** "prod" uses the online ad ids, any other environment the offline ones. */
    public static void setEnvironment(String env) {
        SwipeSids.setOfflineMode(!"prod".equals(env));
    }

    public static void onConfigurationChanged(Context context, Configuration newConfig) {
        DuSwipeManager.getInstance().onConfigurationChanged(newConfig);
    }
}
