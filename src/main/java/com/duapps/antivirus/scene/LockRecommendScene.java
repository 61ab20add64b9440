/*
 * Timed notification scene that recommends apps to lock. canTrigger refuses when app lock is
 * already enabled or the lock notification was already seen. Otherwise it builds the list of
 * unlocked apps with non-negative rank, stores it in args and bumps the SettingsStore tip count.
 * getInterval reads that same tip count, so each successful trigger moves the schedule from the
 * short interval to the long one and finally to -1. buildNotification reads the stored list back
 * to build a title with the app count and up to eight icons.
 */
package com.duapps.antivirus.scene;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.daldato.applock.AppLock;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.AppPreferences;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.list.LockRecommendActivity;
import com.evsavel.duprivacylock.list.RankComparator;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.obj.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用锁推荐
 */
public class LockRecommendScene extends TimedScene {
    /**
     * Compared against the SettingsStore tip count in getInterval; loadConfig replaces this
     * default when the key is present.
     */
    private int countLimit = 3;
    private int intervalHours = 24;
    private int longIntervalHours = 72;

    public LockRecommendScene(Context context, String tag, int sceneId, int eventId) {
        super(context, tag, sceneId, eventId);
    }

    /**
     * Renders the drawable at its intrinsic size, so the drawable must report a positive width and
     * height, since Bitmap.createBitmap rejects zero or negative sizes. Non-opaque drawables get
     * ARGB_8888 to keep alpha; opaque ones get the smaller RGB_565.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * countLimit 推荐用户加锁消息推送的最大次数，超过该数值将终止推荐
     * configuration 推荐用户加锁消息推送的间隔
     * @param config 配置文件
     */
    @Override
    void loadConfig(JSONObject config) {
        // Missing keys keep the current values. In "configuration", index 0 is the first-show
        // interval and index 1 the later one, both in hours.
        countLimit = config.optInt("countLimit", countLimit);
        JSONArray configuration = config.optJSONArray("configuration");
        if (configuration != null) {
            intervalHours = configuration.optInt(0, intervalHours);
            longIntervalHours = configuration.optInt(1, longIntervalHours);
        }
    }

    @Override
    public boolean canTrigger(Bundle args) {
        super.canTrigger(args);

        if (LockManager.isAppLockEnabled()) {
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " have open app lock");
            return false;
        }

        boolean haveSeen = AppPreferences.isHaveYouSeenLockNoti();
        if (haveSeen) {
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " have push notification at early time");
            return false;
        }

        Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " init apps, and will show scene");
        // recommend
        List<String> list = getRecommendedApps();
        // When the list is non-empty it is written into args, so args must be non-null here;
        // buildNotification reads it back under the same key.
        if (list.isEmpty()) {
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " there is no recommend lock apps");
            return false;
        }
        // store app List
        args.putStringArray("recommendAppList", list.toArray(new String[0]));
        // This counter feeds getInterval and is incremented only on the path that returns true.
        SettingsStore.setTipOnce(getContext(), SettingsStore.getTipOnce(getContext()) + 1);
        return true;
    }

    private List<String> getRecommendedApps() {

        AppInfoRepository appInfoRepository = new AppInfoRepository(AntivirusApp.getInstance());
        // Package ids are loaded first; if no recommendations come back, the database is
        // initialised and the query is repeated once.
        appInfoRepository.initPackageIds();

        ArrayList<AppInfo> appInfos = appInfoRepository.getRecommendApps();
        if (appInfos.size() == 0) {
            appInfoRepository.initDatabase();
            appInfos = appInfoRepository.getRecommendApps();
        }
        int length = appInfos.size();

        AppLock.start(AntivirusApp.getInstance());
        // The RankComparator order becomes the order of the returned names, and buildNotification
        // takes its first eight icons from that order.
        Collections.sort(appInfos, new RankComparator());

        List<String> singleApp = new ArrayList<>();
        for (int k = 0; k < length; k++) {
            AppInfo appInfo = appInfos.get(k);
            // 应用没锁上
            // application not locked
            if (!AppLockCache.getInstance().isLocked(appInfo.packageName)) {
                // Only apps that are unlocked and have rank 0 or more are kept; lockState is reset
                // to 0 on the in-memory AppInfo only.
                if (appInfo.rank >= 0) {
                    singleApp.add(appInfo.packageName);
                    appInfo.lockState = 0;
                }
            }
        }
        return singleApp;
    }

    @Override
    public long getInterval() {
        // Example with defaults: tip count 0 gives 24 h = 86,400,000 ms, 1 or 2 gives 72 h =
        // 259,200,000 ms, and 3 or more gives -1.
        long interval = 0L;
        int seenCount = SettingsStore.getTipOnce(AntivirusApp.getInstance());
        if (seenCount >= countLimit) {
            interval = -1L;
        } else if (seenCount == 0) {
            interval = intervalHours * 3600000L;
        } else if (seenCount < countLimit) {
            interval = longIntervalHours * 3600000L;
        }
        return interval;
    }

    @Override
    protected void buildNotification(Bundle args, NotificationBuilder builder) {
        super.buildNotification(args, builder);
        Intent intent = new Intent(getContext(), LockRecommendActivity.class);
        intent.putExtra("enter_from_noti", true);
        // The scene type serves as the request code, and FLAG_UPDATE_CURRENT replaces the extras
        // of an existing matching PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), getSceneType(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A null bundle or a missing key falls back to an empty array, which gives a zero count in
        // the title and no images.
        String[] showAppName = args != null ? args.getStringArray("recommendAppList") : null;

        String title, content;
        Bitmap[] bitmaps;
        if (showAppName == null) {
            showAppName = new String[0];
        }
        Resources resources = getContext().getResources();
        // The title uses the full list length even when only eight icons are drawn; for example,
        // 12 apps give a title with 12 and an eight-slot icon array.
        title = resources.getString(R.string.list_head_title_recommend, String.valueOf(showAppName.length));
        content = resources.getString(R.string.push_title);

        if (showAppName.length <= 0) {
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " there is no recommend lock apps");
            bitmaps = null;

        } else if (showAppName.length > 8) {
            bitmaps = new Bitmap[8];
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " there is too many recommend lock apps");
            Drawable icon;
            for (int i = 0; i < 8; i++) {
                icon = null;
                try {
                    icon = getContext().getPackageManager().getApplicationIcon(showAppName[i]);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // A package that cannot be resolved leaves a null slot in the array rather than
                // shortening it.
                if (icon != null) {
                    bitmaps[i] = drawableToBitmap(icon);
                }
            }
        } else {
            int length = showAppName.length;
            bitmaps = new Bitmap[length];

            Drawable icon;
            for (int i = 0; i < length; i++) {
                icon = null;
                try {
                    icon = getContext().getPackageManager().getApplicationIcon(showAppName[i]);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (icon != null) {
                    bitmaps[i] = drawableToBitmap(icon);
                }
            }
        }
        builder
                .setTitle(title)
                .setContent(content)
                .setImages(bitmaps)
                .setContentIntent(pendingIntent)
                .setIconRes(R.drawable.noti_lock)
                .setTemplate(new TitleIconsNotificationLayout())
                .setButtonText(getContext().getString(R.string.lock_noti_button_text));
    }

}
