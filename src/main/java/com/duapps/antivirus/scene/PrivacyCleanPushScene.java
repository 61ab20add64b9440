/*
 * Timed scene that posts up to three privacy-clean reminders in sequence, storing its progress as
 * an int under mStateForPush1 in the "lock" preferences. getInterval maps the stored stage to a
 * delay, while buildNotification picks the texts and type for that stage and advances it. Because
 * TimedScene reschedules after triggering, the next delay follows the advanced stage. Once the
 * stage reaches 3, getInterval returns -1 and scheduling stops. canTrigger requires call-log
 * permissions and that isCategory1Show is not set.
 */
package com.duapps.antivirus.scene;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.base.EventReporter;
import com.duapps.antivirus.d.PermissionUtil;
import com.evsavel.duprivacylock.logic.privacyclean.PrivacyCleanActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据偏好项mStateForPush1记录的阶段（1、3、7天），在通知栏显示相应的隐私清理提示。
 */
public class PrivacyCleanPushScene extends TimedScene {

    /**
     * Delays in hours for stages 0, 1 and 2. The defaults give 1 h, then 72 h, then 96 h.
     */
    private int stage1Hours = 1;
    private int stage2Hours = 72;
    private int stage3Hours = 96;

    public PrivacyCleanPushScene(Context context, String tag, int id, int priority) {
        super(context, tag, id, priority);
    }

    @Override
    public long getInterval() {
        long next = 0;
        SharedPreferences preferences = getContext().getSharedPreferences(
                "lock", Context.MODE_PRIVATE);
        int state = preferences.getInt("mStateForPush1", 0);
        switch (state) {
            case 0:
                next = stage1Hours * 3600000L;
                break;
            case 1:
                next = stage2Hours * 3600000L;
                break;
            case 2:
                next = stage3Hours * 3600000L;
                break;
        }
        // Stage 3, or any other unlisted value, leaves next at 0, which becomes -1 so scheduleNext
        // ends the chain. A stage configured to 0 hours also ends it.
        return next == 0 ? -1 : next;
    }

    @Override
    protected void buildNotification(Bundle extras, NotificationBuilder builder) {
        super.buildNotification(extras, builder);

        int type = 4096;
        String title = getContext().getString(R.string.quic_check_privacy_one_1);
        String content = getContext().getString(R.string.quic_check_privacy_one_2);

        SharedPreferences preferences = getContext().getSharedPreferences(
                "lock", Context.MODE_PRIVATE);
        int state = preferences.getInt("mStateForPush1", 0);
        // Each case shows the texts of the current stage and stores the following stage: 0 shows
        // the first reminder and saves 1, 1 saves 2, and 2 saves 3. For any other value, the
        // defaults set above are used and the stage is written back unchanged.
        switch (state) {
            case 0:
                state = 1;
                type = 4096;
                title = getContext().getString(R.string.quic_check_privacy_one_1);
                content = getContext().getString(R.string.quic_check_privacy_one_2);
                AppLog.info(
                        "DuAntivirusScene",
                        getClass().getSimpleName() + " triggered first scene"
                );
                EventReporter.getInstance(getContext()).report("FORCE_SCEN", "fsndd", 1);
                break;
            case 1:
                state = 2;
                type = 4097;
                title = getContext().getString(R.string.quic_check_privacy_three_1);
                content = getContext().getString(R.string.quic_check_privacy_three_2);
                AppLog.info(
                        "DuAntivirusScene",
                        getClass().getSimpleName() + " triggered three day"
                );
                EventReporter.getInstance(getContext()).report("FORCE_SCEN", "fstdd", 1);
                break;
            case 2:
                state = 3;
                type = 4098;
                title = getContext().getString(R.string.quic_check_privacy_seven_1);
                content = getContext().getString(R.string.quic_check_privacy_seven_2);
                AppLog.info(
                        "DuAntivirusScene",
                        getClass().getSimpleName() + " triggered seven day"
                );
                EventReporter.getInstance(getContext()).report("FORCE_SCEN", "fssdd", 1);
                break;
        }
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // new stage when getInterval reads it right after the trigger.
        preferences.edit().putInt("mStateForPush1", state).apply();

        Intent cleanNotificationIntent = new Intent(getContext(), PrivacyCleanActivity.class);
        cleanNotificationIntent.putExtra("enter", "notification");
        cleanNotificationIntent.putExtra("cancel_flag", true);
        // The type extra carries 4096, 4097 or 4098 to PrivacyCleanActivity, depending on the
        // stage.
        cleanNotificationIntent.putExtra("type", type);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getContext(),
                0,
                cleanNotificationIntent,
                PendingIntent.FLAG_ONE_SHOT);

        builder.setTemplate(new TitleContentNotification())
                .setTitle(title)
                .setContent(content)
                .setIconRes(R.drawable.noti_clean_icon)
                .setButtonText(getContext().getString(R.string.check_now))
                .setContentIntent(pendingIntent);
    }

    @Override
    public boolean canTrigger(Bundle extras) {
        boolean result;
        super.canTrigger(extras);
        if (PermissionUtil.hasPermissions(
                AntivirusApp.getInstance(),
                new String[]{Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.WRITE_CALL_LOG})) {
            SharedPreferences preferences = getContext().getSharedPreferences(
                    "lock",
                    Context.MODE_PRIVATE
            );
            // Only the permission check and this flag decide the result. While the flag is true,
            // the reminder is suppressed at whatever stage it has reached.
            boolean hasCategory = preferences.getBoolean("isCategory1Show", false);
            result = (!hasCategory);
        } else {
            AppLog.info(
                    "DuAntivirusScene",
                    getClass().getSimpleName() + "have no read and write call log permission"
            );
            result = false;
        }
        return result;
    }

    @Override
    void loadConfig(JSONObject configData) {
        // intervals[0] to intervals[2] override the three stage delays in hours, and missing
        // entries keep the current values.
        JSONArray intervals = configData.optJSONArray("intervals");
        if (intervals != null) {
            stage1Hours = intervals.optInt(0, stage1Hours);
            stage2Hours = intervals.optInt(1, stage2Hours);
            stage3Hours = intervals.optInt(2, stage3Hours);
        }
    }
}
