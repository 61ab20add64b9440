/*
 * Offers to encrypt photos when the user opens or leaves one of four gallery or photo apps.
 * canShowFor passes only while three things hold: the privacy image feature is unused, more than
 * intervalHours have passed since the last prompt, and fewer than countLimit prompts have been
 * shown. showPrompt then posts a banner and a notification and records the time and count in
 * SceneStorage, which the next canShowFor reads.
 */
package com.duapps.antivirus.scene;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.R;
import com.duapps.antivirus.apps.AppManager;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.AppPreferences;
import com.evsavel.duprivacylock.fileencrypt.CryptAction;
import com.evsavel.duprivacylock.fileencrypt.MediaType;
import com.evsavel.duprivacylock.fileencrypt.PinnedCustomGalleryActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图库应用检测
 * config:
 * intervals 出现的时间间隔（小时）
 * countLimit 出现的最大次数
 * autoDismissInterval 顶部提示自动消失的时间
 */
public class GalleryScene extends PackageScene {

    private int intervalHours;
    private int countLimit;
    private long autoDismissInterval;

    public GalleryScene(Context context, String tag, int sceneType, int priority) {
        super(context, tag, sceneType, priority);
        // Defaults are prompts at least 12 hours apart, at most 3 prompts, and a banner that
        // dismisses itself after 10,000 ms.
        intervalHours = 12;
        countLimit = 3;
        autoDismissInterval = 10000L;
        packages.add("com.google.android.apps.photos");
        packages.add("com.instagram.android");
        packages.add("com.android.gallery3d");
        packages.add("com.sec.android.gallery3d");
    }

    @Override
    void loadConfig(JSONObject json) {
        countLimit = json.optInt("countLimit", countLimit);
        autoDismissInterval = json.optLong("autoDismissInterval", autoDismissInterval);
        JSONArray array = json.optJSONArray("intervals");
        if (array != null) {
            // Only the first element of "intervals" is used, taken as hours.
            intervalHours = array.optInt(0, intervalHours);
        }
    }

    @Override
    boolean canShowFor(boolean enterApp, String pkg) {
        // enterApp is not consulted, so both enter and leave events can pass.
        if (!AppPreferences.isFeatureEnabled(getContext(), "privacy_image")) {
            long now = System.currentTimeMillis();
            long showTime = SceneStorage.getShowTimestamp(getContext(), getTag());
            int showCount = SceneStorage.getShowCount(getContext(), getTag());
            // With 12 hours, the gap must exceed 43,200,000 ms. A last prompt 13 hours ago passes;
            // one 11 hours ago fails.
            boolean enableByInterval = now - showTime > intervalHours * 1000L * 60 * 60;
            // With the limit of 3, counts 0, 1 and 2 pass; after the third prompt the scene stops
            // showing.
            boolean enableByCount = showCount < countLimit;
            if (enableByInterval && enableByCount) {
                Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " exit gallery");
                return true;
            }
        } else {
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName()
                    + "feature privacy_image has been used");
        }
        return false;
    }

    @Override
    void showPrompt(String pkg) {
        Context context = getContext();
        // The banner names the app by the label looked up for the package.
        String message = context.getString(R.string.gallery_banner_message,
                AppManager.getAppInfo(pkg).getLabel());
        String action = context.getString(R.string.gallery_banner_action);
        Intent intent = new Intent(getContext(), PinnedCustomGalleryActivity.class);
        intent.putExtra("action", CryptAction.ENCRYPT.ordinal());
        intent.putExtra("media", MediaType.IMAGE.ordinal());
        intent.putExtra("inner", false);
        // One PendingIntent serves both the banner button and the notification, and it is
        // one-shot.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // top floating view
        AlertViews.Style style = new AlertViews.TopBannerStyle()
                .setIconResource(R.drawable.ic_scene_pic)
                .setMessage(message)
                .setActionButton(action, pendingIntent)
                .setAutoDismissDelay(autoDismissInterval);
        showStyledAlert(style);
        // notification
        Notification notification = SceneNotifications.buildNotification(
                new NotificationBuilder(context)
                        .setTemplate(new TitleNotification())
                        .setIconRes(R.drawable.ic_scene_pic)
                        .setTitle(message)
                        .setButtonText(action)
                        .setContentIntent(pendingIntent));
        showNotification(notification);
        // Stored after showing so that the interval and count checks in canShowFor see this
        // prompt.
        SceneStorage.setShowTimestamp(getContext(), getTag(), System.currentTimeMillis());
        SceneStorage.setShowCount(getContext(), getTag(),
                SceneStorage.getShowCount(getContext(), getTag()) + 1);
    }

    @Override
    public void onDismiss() {
        showAlert();
        hideAlert();
    }
}
