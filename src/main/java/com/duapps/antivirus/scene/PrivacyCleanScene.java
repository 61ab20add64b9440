/*
 * Drives a three-step privacy-clean reminder whose current step is an integer stored under
 * "mStateForPush1" in the "lock" preferences. getInterval picks the wait for that step, canTrigger
 * refuses while the "isCategory1Show" flag is set, and buildNotification picks the step's title,
 * text and type, reports a metric, advances the stored step and attaches an intent that opens
 * PrivacyCleanActivity. loadConfig can replace the three waits from JSON.
 */
package com.duapps.antivirus.scene;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.evsavel.duprivacylock.logic.privacyclean.PrivacyCleanActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 场景:快捷通知隐私清理(3个场景)
 */
public class PrivacyCleanScene extends TimedScene {
    /**
     * Hours to wait for steps 0, 1 and 2 in turn; loadConfig may replace each one.
     */
    private int firstIntervalHours = 1;
    private int secondIntervalHours = 72;
    private int thirdIntervalHours = 96;

    public PrivacyCleanScene(Context context, String abName, int sceneType, int priority) {
        super(context, abName, sceneType, priority);
    }

    @Override
    public long getInterval() {
        // This is the same stored step that buildNotification advances, so each built notification
        // moves the next interval on to the following step.
        int state = getContext().getSharedPreferences("lock", Context.MODE_PRIVATE).getInt("mStateForPush1", 0);
        long intervalHour = 0;
        switch (state) {
            case 0:
                intervalHour = firstIntervalHours * 3600000L;
                break;
            case 1:
                intervalHour =  secondIntervalHours * 3600000L;
                break;
            case 2:
                intervalHour =  thirdIntervalHours * 3600000L;
                break;
        }
        // Example: step 1 with the default 72 hours gives 72 * 3,600,000 = 259,200,000 ms; a step
        // of 3 or more, or a configured 0 hours, leaves 0 and returns -1.
        return intervalHour != 0? intervalHour : -1;
    }

    @Override
    protected void buildNotification(Bundle extras, NotificationBuilder builder) {
        super.buildNotification(extras, builder);

        // These defaults match step 0 and stay in use when the stored step is 3 or more, in which
        // case no metric is reported and the step is not advanced.
        int techType = 4096;
        String title = getContext().getString(R.string.quic_check_privacy_one_1);
        String content =  getContext().getString(R.string.quic_check_privacy_one_2);

        SharedPreferences sp = getContext().getSharedPreferences("lock", Context.MODE_PRIVATE);
        int mStateForPush1 = sp.getInt("mStateForPush1", 0);
        switch (mStateForPush1) {
            case 0:
                techType = 4096;
                title =  getContext().getString(R.string.quic_check_privacy_one_1);
                content = getContext().getString(R.string.quic_check_privacy_one_2);
                Logger.logDebug("DuAntivirusScene", getClass().getSimpleName()
                        + " triggered first scene");
                StatsReporter.getInstance(getContext())
                        .reportMetric("FORCE_SCEN", "fsndd", 1);
                mStateForPush1++;
                break;
            case 1:
                techType = 4097;
                title = getContext().getString(R.string.quic_check_privacy_three_1);
                content =  getContext().getString(R.string.quic_check_privacy_three_2);
                mStateForPush1++;
                Logger.logDebug("DuAntivirusScene", getClass().getSimpleName()
                        + " triggered three day");
                StatsReporter.getInstance(getContext())
                        .reportMetric("FORCE_SCEN", "fstdd", 1);
                break;
            case 2:
                techType = 4098;
                title =  getContext().getString(R.string.quic_check_privacy_seven_1);
                content =  getContext().getString(R.string.quic_check_privacy_seven_2);
                mStateForPush1++;
                Logger.logDebug("DuAntivirusScene", getClass().getSimpleName()
                        + " triggered seven day");
                StatsReporter.getInstance(getContext())
                        .reportMetric("FORCE_SCEN", "fssdd", 1);
                break;
        }

        // The step is written back in every case, even when it did not change; apply saves it
        // asynchronously.
        sp.edit().putInt("mStateForPush1", mStateForPush1).apply();
        
        Intent intent = new Intent(getContext(), PrivacyCleanActivity.class);
        intent.putExtra("enter", "notification");
        intent.putExtra("cancel_flag", true);
        // The step's type (4096, 4097 or 4098) is passed to the activity together with the entry
        // source and the cancel flag.
        intent.putExtra("type", techType);
        // Request code 0 with FLAG_ONE_SHOT means this PendingIntent can be sent only once.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        builder.setTemplate(new TitleContentNotification())
                .setTitle(title)
                .setContent(content)
                .setIconRes(R.drawable.noti_clean_icon)
                .setButtonText(getContext().getString(R.string.check_now))
                .setContentIntent(pendingIntent);
    }

    @Override
    public boolean canTrigger(Bundle extras) {
        // Called only so that the check is counted; its result of true is ignored.
        super.canTrigger(extras);
        boolean isCurrentDayShow = getContext().getSharedPreferences("lock", Context.MODE_PRIVATE).getBoolean("isCategory1Show", false);
        return !isCurrentDayShow;
    }

    @Override
    void loadConfig(JSONObject jsonObject) {
        // Each of the first three array entries replaces its interval only if it is present and
        // readable as an int, so [2] changes only the first. A missing array leaves all three
        // unchanged.
        JSONArray intervalHours = jsonObject.optJSONArray("intervals");
        if (intervalHours != null) {
            this.firstIntervalHours = intervalHours.optInt(0, this.firstIntervalHours);
            this.secondIntervalHours = intervalHours.optInt(1, this.secondIntervalHours);
            this.thirdIntervalHours = intervalHours.optInt(2, this.thirdIntervalHours);
        }
    }
}
