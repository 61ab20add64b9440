/*
 * Timed scene that reminds the user to run a privacy clean, gated on call-log permissions and on
 * the superclass checks. The delay depends on the privacy timer flag in AppPrefs.
 * buildNotification clears that flag, so after a reminder the next delay switches to the other
 * value.
 */
package com.duapps.antivirus.scene;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.d.PermissionUtil;
import com.duapps.antivirus.utils.AppPrefs;
import com.evsavel.duprivacylock.logic.privacyclean.PrivacyCleanActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 隐私定时清理的提示场景
 */
public class PrivacyTimerScene extends TimedScene {

    private int hours = 48;
    private int intervalHours = 36;
    private int autoDismissInterval = 4;

    public PrivacyTimerScene(Context context, String tag, int id, int priority) {
        super(context, tag, id, priority);
    }

    /**
     * Example with the defaults: with the flag set, the wait is 36 h (129,600,000 ms). After the
     * notification clears the flag, the next wait is 48 h (172,800,000 ms).
     */
    @Override
    public long getInterval() {
        return (AppPrefs.isPrivacyTimerEnabled() ? (intervalHours * 3600000L) : (hours * 3600000L));
    }

    @Override
    protected void buildNotification(Bundle extras, NotificationBuilder builder) {
        super.buildNotification(extras, builder);
        // Clearing the flag here, before TimedScene reschedules, is what makes the following
        // getInterval return the hours value.
        if (AppPrefs.isPrivacyTimerEnabled()) {
            AppPrefs.setPrivacyTimerEnabled(false);
        }

        Intent cleanIntent = new Intent(getContext(), PrivacyCleanActivity.class);
        cleanIntent.putExtra("tip_cancel_privacy_timer_clean", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getContext(),
                0,
                cleanIntent,
                PendingIntent.FLAG_ONE_SHOT);

        builder.setTemplate(new TitleContentNotification())
                .setTitle(getContext().getString(R.string.privacy_clean_timer_scene_title))
                .setContent(getContext().getString(R.string.privacy_clean_timer_scene_content))
                .setButtonText(getContext().getString(R.string.clean_right_now))
                .setIconRes(R.drawable.timer_clean_scene_icon)
                .setContentIntent(pendingIntent);
    }

    @Override
    public boolean canTrigger(Bundle extras) {
        boolean result;
        if (PermissionUtil.hasPermissions(
                AntivirusApp.getInstance(),
                new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG})) {
            // super.canTrigger is consulted only when the permissions are held, and its result is
            // returned as is.
            result = super.canTrigger(extras);
        } else {
            result = false;
            AppLog.info(
                    "DuAntivirusScene",
                    getClass().getSimpleName() + "have no read and write call log permission"
            );
        }
        return result;
    }

    @Override
    void loadConfig(JSONObject configData) {
        autoDismissInterval = configData.optInt("autoDismissInterval", autoDismissInterval);
        JSONArray intervals = configData.optJSONArray("intervals");
        // intervals[0] sets the delay while the flag is set and intervals[1] the delay otherwise,
        // both in hours.
        if (intervals != null) {
            intervalHours = intervals.optInt(0, intervalHours);
            hours = intervals.optInt(1, hours);
        }
    }
}
