/*
 * Observer scene that prompts the user to encrypt new videos. canTrigger requires the args counts
 * to show growth, with "new_count" above "old_count". While the privacy video feature is not
 * enabled, it also enforces a show-count limit and a minimum time since the last show. onTriggered
 * then posts a notification and a top banner that share one PendingIntent, which opens the gallery
 * in encrypt-video mode.
 */
package com.duapps.antivirus.scene;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.TimeUtils;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.AppPreferences;
import com.evsavel.duprivacylock.fileencrypt.CryptAction;
import com.evsavel.duprivacylock.fileencrypt.MediaType;
import com.evsavel.duprivacylock.fileencrypt.PinnedCustomGalleryActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频功能的弹窗，有新视频时会提醒加密；未使用隐私视频功能时，受展示次数和间隔限制
 */
public class PrivacyVideoScene extends ObserverScene {
    /**
     * Minimum hours since the last show, checked only while the privacy video feature is off; the
     * default of 48 h is 172,800,000 ms.
     */
    private int intervalHours = 48;
    private int showLimit = 2;

    public PrivacyVideoScene(Context context, String tag, int sceneId, int eventId) {
        super(context, tag, sceneId, eventId);
    }

    @Override
    public boolean canTrigger(Bundle args) {
        super.canTrigger(args);
        boolean usingPrivacyVideo = AppPreferences.isFeatureEnabled(getContext(), "privacy_video");
        // The elapsed value is also formatted, but only for the debug log.
        long elapsed = System.currentTimeMillis() - getLastShownTime();
        StringBuilder elapsedText = new StringBuilder();
        TimeUtils.formatDuration(elapsed, elapsedText);
        Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " elapsed time is " + elapsedText);
        // Once the feature is enabled, both the limit and the interval checks are skipped and only
        // the count comparison below applies.
        if (!usingPrivacyVideo) {
            // 如果展示过showLimit次视频提示，则不再展示
            if (getShowCount() >= showLimit) {
                Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " privacy_video feature has not been used and show count greater than " + showLimit);
                return false;
            }
            if (elapsed < 3600000L * intervalHours) {
                StringBuilder intervalText = new StringBuilder();
                TimeUtils.formatDuration(3600000L * intervalHours, intervalText);
                Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + "privacy_video feature has not been used and interval is less than " + intervalText);
                return false;
            }
        }

        // Bundle.getLong returns 0 for a missing key, so with neither key present 0 <= 0 holds and
        // the scene does not trigger; old 3 and new 4 would pass.
        long oldCount = args.getLong("old_count");
        long newCount = args.getLong("new_count");

        if (newCount <= oldCount) {
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " newCount :" + newCount + ", oldCount : " + oldCount);
            return false;
        }
        return true;
    }

    @Override
    public void onTriggered(Bundle args) {
        Intent intent = new Intent(getContext(), PinnedCustomGalleryActivity.class);
        intent.putExtra("action", CryptAction.ENCRYPT.ordinal());
        intent.putExtra("media", MediaType.VIDEO.ordinal());
        intent.putExtra("inner", false);
        // With FLAG_ONE_SHOT the PendingIntent can be sent once, so acting on either the
        // notification or the banner uses it up for both.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), getSceneType(), intent, PendingIntent.FLAG_ONE_SHOT);
        showNotification(SceneNotifications.buildNotification(new NotificationBuilder(getContext())
                .setTemplate(new TitleNotification())
                .setIconRes(R.drawable.ic_add_video)
                .setTitle(getContext().getString(R.string.new_video_encrypt_message))
                .setButtonText(getContext().getString(R.string.video_encrypt_button))
                .setContentIntent(pendingIntent)));
        // The banner closes itself after 10,000 ms.
        showStyledAlert(new AlertViews.TopBannerStyle()
                .setIconResource(R.drawable.ic_add_video)
                .setMessage(getContext().getString(R.string.new_video_encrypt_message))
                .setActionButton(getContext().getString(R.string.video_encrypt_button), pendingIntent)
                .setAutoDismissDelay(10000L)
        );
    }

    @Override
    public void onDismiss() {
        showAlert();
        hideAlert();
    }

    /**
     * countLimit 弹窗 展示的最大次数
     * intervals 展示的最小间隔，单位小时
     * @param config 配置
     */
    @Override
    void loadConfig(JSONObject config) {
        // Missing keys keep the current values; only index 0 of "intervals" is read.
        showLimit = config.optInt("countLimit", showLimit);
        JSONArray intervals = config.optJSONArray("intervals");
        if (intervals != null) {
            intervalHours = intervals.optInt(0, intervalHours);
        }
    }
}
