/*
 * Reports recent break-in photo records as a timed notification. canTrigger runs only while the
 * lock feature is on. It counts rows in the photo database whose diff is zero and whose time is
 * under 48 hours old, and passes when that count exceeds the threshold. The count rides in the
 * argument Bundle to buildNotification, which reads it, removes it and puts it in the title.
 * loadConfig may override the threshold, the auto-dismiss value and the interval hours that
 * getInterval turns into milliseconds.
 */
package com.duapps.antivirus.scene;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.StatsReporter;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.facecapture.BreakInAlertRecordActivity;
import com.evsavel.duprivacylock.lock.facecapture.PhotoDbHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 闯入检测
 */
public class BreakInScene extends TimedScene {

    private int intervalHours;
    private int threshold;
    private int autoDismissInterval;

    public BreakInScene(Context context, String tag, int sceneType, int priority) {
        super(context, tag, sceneType, priority);
        // Defaults are a repeat interval of 8 hours and a threshold of 1, so at least two
        // qualifying records are needed.
        intervalHours = 8;
        threshold = 1;
        autoDismissInterval = 4;
    }

    @Override
    public boolean canTrigger(Bundle arg) {
        super.canTrigger(arg);

        boolean isScan = true;
        if (isScan && LockManager.isLockEnabled()) {
            int recordCount = countBreakInRecords();
            // The comparison is strictly greater: with threshold 1, a count of 1 fails and a count
            // of 2 passes.
            if (recordCount > threshold) {
                // Stored for buildNotification, which takes it back out of the same Bundle.
                arg.putInt("recordCount", recordCount);
                StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric(
                        "privacy_clean_break_in", "pcbisbis", 1);
                return true;
            }
        }
        return false;
    }

    private static int countBreakInRecords() {
        PhotoDbHelper dbHelper = new PhotoDbHelper(AntivirusApp.getInstance());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Reads every row and filters in Java rather than through a selection clause.
        Cursor c = db.query("photos", null, null, null, null, null, null);
        int count = 0;
        if (c != null) {
            try {
                long current = System.currentTimeMillis();
                int diffIndex = c.getColumnIndex("diff");
                int timeIndex = c.getColumnIndex("time");
                while (c.moveToNext()) {
                    long diff = c.getLong(diffIndex);
                    long k = c.getLong(timeIndex);
                    // The window is 48 * 60 * 60 * 1000 = 172,800,000 ms. A row with diff 0 and a
                    // time one hour old counts; a row 49 hours old does not.
                    boolean delete = diff == 0L && (current - k) < 48L * 60 * 60 * 1000;
                    if (delete) {
                        count++;
                    }
                }
            } catch (Exception ignored) {
            } finally {
                // An exception during the scan is swallowed and the count reached so far is
                // returned. The cursor and helper are closed either way.
                c.close();
                dbHelper.close();
            }
        }
        return count;
    }

    @Override
    void loadConfig(JSONObject json) {
        threshold = json.optInt("threshold", threshold);
        autoDismissInterval = json.optInt("autoDismissInterval", autoDismissInterval);
        JSONArray array = json.optJSONArray("intervals");
        if (array != null) {
            // Only the first element of "intervals" is used, taken as hours.
            intervalHours = array.optInt(0, intervalHours);
        }
    }

    @Override
    public long getInterval() {
        // The default of 8 hours gives 1000 * 60 * 60 * 8 = 28,800,000 ms.
        return 1000L * 60 * 60 * intervalHours;
    }

    @Override
    protected void buildNotification(Bundle args, NotificationBuilder builder) {
        super.buildNotification(args, builder);
        int recordCount = 0;
        if (args != null) {
            recordCount = args.getInt("recordCount", 0);
            // Removed after reading, so the value lives only from canTrigger to here.
            args.remove("recordCount");
        }
        String title = getContext().getString(R.string.break_in_record_scene_title);
        // The title string is a format pattern that takes the record count; when args is null the
        // count shown is 0.
        String msg = String.format(title, recordCount);
        String content = getContext().getString(R.string.break_in_record_scene_content);
        Intent intent = new Intent(getContext(), BreakInAlertRecordActivity.class);
        intent.putExtra("enter_from", "from_scene_noti");
        intent.putExtra("tip_cancel_break_in_record", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        builder.setTemplate(new TitleContentNotification())
                .setTitle(msg)
                .setContent(content)
                .setButtonText(getContext().getString(R.string.view_right_now))
                .setContentIntent(pendingIntent)
                .setIconRes(R.drawable.break_in_scene);
    }
}
