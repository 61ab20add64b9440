/*
 * Timed scene that notifies the user to encrypt videos once the device holds enough of them.
 * getInterval schedules the first check after firstIntervalHours and later ones after
 * secondIntervalHours, depending on triggerCount. canTrigger refuses when the stored show count
 * has reached countLimit or the privacy video feature is enabled. Otherwise it compares the
 * MediaList video count with threshold. buildNotification then fills the notification with an
 * intent that opens the gallery in encrypt-video mode.
 */
package com.duapps.antivirus.scene;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.AppPreferences;
import com.evsavel.duprivacylock.fileencrypt.CryptAction;
import com.evsavel.duprivacylock.fileencrypt.MediaList;
import com.evsavel.duprivacylock.fileencrypt.MediaType;
import com.evsavel.duprivacylock.fileencrypt.PinnedCustomGalleryActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 未使用隐私视频功能、展示次数未达上限且视频数量达到阈值时，定时器到时后通知栏弹窗提示
 */

public class VideoNumberScene extends TimedScene {
    private int threshold = 5;
    private int firstIntervalHours = 8;
    private int secondIntervalHours = 48;
    private int countLimit = 2;

    public VideoNumberScene(Context context, String tag, int sceneId, int eventId) {
        super(context, tag, sceneId, eventId);
    }

    @Override
    public long getInterval() {
        // Defaults: 8 h = 28,800,000 ms before the first trigger and 48 h = 172,800,000 ms
        // afterwards.
        return triggerCount == 0L ? firstIntervalHours * 3600000L : secondIntervalHours * 3600000L;
    }

    @Override
    public boolean canTrigger(Bundle args) {
        super.canTrigger(args);

        // The stored-count and preference checks run before MediaList.countVideos, so videos are
        // counted only when the scene could still show.
        if (SceneStorage.getShowCount(getContext(), getTag()) >= countLimit) {
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " show count >= COUNT_LIMIT[" + countLimit + "]");
            return false;
        }

        if (AppPreferences.isFeatureEnabled(getContext(), "privacy_video")) {
            Logger.logDebug("DuAntivirusScene", getClass().getSimpleName() + " can not show since privacy_video used");
            return false;
        }

        int videoCount = MediaList.countVideos();

        Logger.logDebug("DuAntivirusScene", "video number = " + videoCount);

        // Example with threshold 5: 4 videos return false, and 5 or more return true.
        return videoCount >= threshold;
    }


    @Override
    protected void buildNotification(Bundle args, NotificationBuilder builder) {
        super.buildNotification(args, builder);
        Intent intent = new Intent(AntivirusApp.getInstance(), PinnedCustomGalleryActivity.class);
        intent.putExtra("action", CryptAction.ENCRYPT.ordinal());
        intent.putExtra("media", MediaType.VIDEO.ordinal());
        intent.putExtra("inner", false);
        // The scene type is the request code, and FLAG_ONE_SHOT lets the intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), getSceneType(), intent, PendingIntent.FLAG_ONE_SHOT);
        builder
                .setTemplate(new TitleNotification())
                .setIconRes(R.drawable.ic_video_number)
                .setTitle(getContext().getString(R.string.video_encrypt_message))
                .setButtonText(getContext().getString(R.string.video_encrypt_button))
                .setContentIntent(pendingIntent);
    }

    @Override
    public void onDismiss() {
        hideAlert();
    }

    /**
     * threshold 触发通知的阈值，当前视频数量不小于该值则触发通知
     * countLimit 当前事件通知的最大次数
     * intervals 两次通知的间隔时间，单位小时
     * @param config 配置
     */
    @Override
    void loadConfig(JSONObject config) {
        countLimit = config.optInt("countLimit", countLimit);
        // Missing keys keep the current values; "intervals" index 0 is the first delay and index 1
        // the later one, both in hours.
        threshold = config.optInt("threshold", threshold);

        JSONArray intervals = config.optJSONArray("intervals");
        if (intervals != null) {
            firstIntervalHours = intervals.optInt(0, firstIntervalHours);
            secondIntervalHours = intervals.optInt(1, secondIntervalHours);
        }
    }

}
