package com.baidu.resultcard;

import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.resultcard.view.ResultCardView;
import com.duapps.antivirus.R;

/**
 * Entry of the result-card SDK: holds the app context and picks the sister app that the
 * recommendation card on result pages promotes (the first of a fixed list that is not
 * installed). {@link #refresh()} picks again (after a network change or an install).
 */
public class ResultCardContext {
    public static boolean debug = false;
    /** Report types of the main and the common entry. */
    public static int mainType = 1;
    public static int commonType = 2;

    /** One app the card may recommend. */
    public static class Recommendation {
        public final String packageName;
        public final int titleRes;
        public final int descRes;

        Recommendation(String packageName, int titleRes, int descRes) {
            this.packageName = packageName;
            this.titleRes = titleRes;
            this.descRes = descRes;
        }
    }

    static final Recommendation[] CANDIDATES = {
            new Recommendation("com.daldato.dxbs", R.string.grid_rc_title_battery, R.string.grid_rc_desc_battery),
            new Recommendation("com.daldato.optimizer.duplay", R.string.grid_rc_title_booster, R.string.grid_rc_desc_booster),
            new Recommendation("com.estrongs.android.pop", R.string.grid_rc_title_es, R.string.grid_rc_desc_es),
            new Recommendation("cn.jingling.motu.photowonder", R.string.grid_rc_title_photo, R.string.grid_rc_desc_photo),
            new Recommendation("com.duapps.cleaner", R.string.grid_rc_title_cleaner, R.string.grid_rc_desc_cleaner),
    };

    private static Context context;
    private static String appKey;
    private static Recommendation current;
    private static ResultCardConfig config;

    /** Takes the app's settings; the app key comes with init(Context, String). */
    public static synchronized void init(ResultCardConfig resultCardConfig) {
        config = resultCardConfig;
        debug = resultCardConfig.debug;
        init(resultCardConfig.context, appKey);
    }

    /** The settings the host handed in, null before. */
    public static synchronized ResultCardConfig getConfig() {
        return config;
    }

    public static synchronized void init(Context ctx, String key) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appKey = key;
        refresh();
    }

    public static Context getContext() {
        return context;
    }

    /** Picks again the app to recommend. */
    public static synchronized void refresh() {
        current = null;
        if (context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (Recommendation r : CANDIDATES) {
            if (!isInstalled(pm, r.packageName)) {
                current = r;
                return;
            }
        }
    }

    private static boolean isInstalled(PackageManager pm, String pkg) {
        try {
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the card has something to show (initialised and an app left to recommend). */
    public static synchronized boolean isEnabled() {
        return context != null && current != null;
    }

    /** The card for the given result-page entry key; null when disabled. */
    public static synchronized ResultCardView forKey(String key) {
        if (!isEnabled()) {
            return null;
        }
        return new ResultCardView(context, current, key);
    }

    public static ResultCardView getResultCardView() {
        return forKey("result");
    }
}
