package com.duapps.antivirus.whosthat.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.library.DxLibrary;
import com.duapps.antivirus.R;

/**
 * Recommends the caller-ID app ({@link #TARGET_PACKAGE}) on the caller screens: while it is not
 * installed, at most once every {@link #INTERVAL} ms, by opening RecommendBottomActivity with the
 * scene as its entrance, or by an entrance inside the after-call sheet.
 */
public final class RecommendManager {
    public static final String TARGET_PACKAGE = "com.rensaza.callerid";
    public static final long INTERVAL = 24 * 60 * 60 * 1000L;
    static final String RECOMMEND_PAGE = "com.duapps.antivirus.whosthat.RecommendBottomActivity";
    private static final RecommendManager INSTANCE = new RecommendManager();

    private RecommendManager() {
    }

    public static RecommendManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("whosthat_recommend", Context.MODE_PRIVATE);
    }

    /** Notes the start of the feature (the first start time). */
    public static void init() {
        Context c = DxLibrary.getContext();
        if (c != null && !prefs(c).contains("init_time")) {
            prefs(c).edit().putLong("init_time", System.currentTimeMillis()).apply();
        }
    }

    /** Whether a recommendation may be shown now. */
    public boolean canRecommend(Context c) {
        return !isInstalled(c) && Math.abs(System.currentTimeMillis() - getLastTime(c)) >= INTERVAL;
    }

    private static boolean isInstalled(Context c) {
        try {
            c.getPackageManager().getPackageInfo(TARGET_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Shows the recommendation when it may be shown; true when it did. */
    public boolean shouldRecommend(Context c, RecommendRequest request) {
        if (!canRecommend(c)) {
            return false;
        }
        show(c, request);
        return true;
    }

    /** Makes the container open the recommendation; false (nothing done) when none may be shown. */
    public boolean showRecommend(final View parent, final RecommendRequest request) {
        final Context c = parent.getContext();
        if (!canRecommend(c) || !(request.extra instanceof View)) {
            return false;
        }
        ((View) request.extra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(c, request);
            }
        });
        return true;
    }

    /**
     * Opens the recommendation for the request's scene and notes when and where. A request that
     * names a "recommendParentId" view of its activity gets the recommend entrance in that view
     * (its clicks going to the activity), at most once every INTERVAL, and a shown entrance takes
     * the colour of "isRed" again; any other opens the recommendation page, with a number given as
     * the extra handed on.
     */
    public void show(Context c, RecommendRequest request) {
        String scene = request.sceneName != null ? request.sceneName : request.position;
        Bundle extras = request.extras;
        if (request.activity != null && extras != null && extras.containsKey("recommendParentId")) {
            ViewGroup parent = (ViewGroup) request.activity.findViewById(extras.getInt("recommendParentId"));
            View entrance = parent.findViewById(R.id.recommendEntrance);
            boolean shown = entrance != null;
            if (!shown) {
                if (!canRecommend(c)) {
                    return;
                }
                entrance = LayoutInflater.from(c).inflate(R.layout.recommend_entrance, parent, false);
                if (request.activity instanceof View.OnClickListener) {
                    entrance.setOnClickListener((View.OnClickListener) request.activity);
                }
                parent.addView(entrance);
            }
            entrance.setBackgroundResource(extras.getBoolean("isRed")
                    ? R.drawable.bottom_sheet_top_bg2 : R.drawable.bottom_sheet_top_bg);
            if (shown) {
                return;
            }
        } else {
            Intent i = new Intent().setClassName(c, RECOMMEND_PAGE);
            i.putExtra("extra_recommend_entrance", scene);
            if (request.extra instanceof String) {
                i.putExtra(Intent.EXTRA_PHONE_NUMBER, (String) request.extra);
            }
            if (extras != null) {
                i.putExtras(extras);
            }
            if (!(c instanceof android.app.Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            c.startActivity(i);
        }
        prefs(c).edit().putLong("last_time", System.currentTimeMillis()).putString("last_scene", scene).apply();
        if (request.callback != null) {
            request.callback.onRecommendShown(request);
        }
    }

    public static long getLastTime(Context c) {
        return prefs(c).getLong("last_time", 0);
    }

    public static String getLastScene(Context c) {
        return prefs(c).getString("last_scene", "");
    }

    public static void saveEntrance(Context c, String entrance) {
        prefs(c).edit().putString("entrance", entrance).apply();
    }

    public static void setLastClickTime(Context c, long time) {
        prefs(c).edit().putLong("last_click", time).apply();
    }

    /** The version code of the installed caller-ID app, or 0. */
    public static int getVersionCode() {
        Context c = DxLibrary.getContext();
        try {
            PackageInfo pi = c.getPackageManager().getPackageInfo(TARGET_PACKAGE, 0);
            return pi.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Who recommends: this app's package. */
    public static String getSource() {
        Context c = DxLibrary.getContext();
        return c == null ? "" : c.getPackageName();
    }
}
