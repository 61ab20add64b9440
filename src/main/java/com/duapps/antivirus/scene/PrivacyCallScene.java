/*
 * After a call ends, offers to add the number to the private call list when it has been answered
 * often enough recently. canTrigger reads the call log for that number and counts calls with
 * nonzero duration inside a day window and a week window. It passes once either count reaches its
 * limit, and may put the cached contact name in the Bundle. onTriggered uses that name as the
 * label of a bottom sheet whose positive button opens the call screen for the number.
 */
package com.duapps.antivirus.scene;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Logger;
import com.evsavel.duprivacylock.call.CallMainActivity;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 隐私通话号码提醒
 */
public class PrivacyCallScene extends BaseScene {

    private int dayWindowHours;
    private int weekWindowHours;
    /**
     * These fields are static, so every instance shares the limits, and loadConfig on any instance
     * changes them for all.
     */
    private static int timesPerDay;
    private static int timesPerWeek;

    static {
        // Defaults are 2 calls in a day or 3 calls in a week.
        timesPerDay = 2;
        timesPerWeek = 3;
    }

    public PrivacyCallScene(Context context, String tag, int sceneType, int priority) {
        super(context, tag, sceneType, priority);
        dayWindowHours = 24;
        weekWindowHours = 24 * 7;
    }

    @Override
    public boolean canTrigger(Bundle args) {
        super.canTrigger(args);
        boolean isScan = true;
        String incomingNumber = args.getString("incomingNumber");
        // The filter URI matches call log rows by number; the number is encoded so its characters
        // fit in the path.
        Uri uri = Uri.withAppendedPath(CallLog.Calls.CONTENT_FILTER_URI, Uri.encode(incomingNumber));
        boolean res = false;
        try {
            // The selection keeps only calls with a nonzero duration.
            Cursor cursor = getContext().getContentResolver().query(uri, null, "duration > 0", null, null);
            if (cursor != null) {
                short callTimesInDay = 0, callTimesInWeek = 0;
                while(cursor.moveToNext()){
                    int durationIndex = cursor.getColumnIndex(CallLog.Calls.DURATION);
                    int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
                    long duration = cursor.getLong(durationIndex);
                    long date = cursor.getLong(dateIndex);
                    long currentTimeMills = System.currentTimeMillis();
                    int nameIndex = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                    String cacheName = cursor.getString(nameIndex);
                    // Row order does not matter: the counts only grow, and the loop stops at the
                    // first row that brings either count to its limit.
                    if (date > currentTimeMills - 1000L * 60 * 60 * weekWindowHours) {
                        callTimesInWeek++;
                    }
                    if (date > currentTimeMills - 1000L * 60 * 60 * dayWindowHours) {
                        callTimesInDay++;
                    }

                    Logger.logDebug("DuAntivirusScene", getClass().getSimpleName()
                            + " duration = " + duration
                            + ", date = " + new Date(date)
                            + ", cacheName = " + cacheName
                    );

                    // For example, two calls in the last 24 hours reach the day limit of 2. Three
                    // calls on different days of the past week reach the week limit of 3. Two
                    // calls on separate days reach neither limit.
                    if ((callTimesInWeek >= timesPerWeek) || (callTimesInDay >= timesPerDay)) {
                        res = true;
                        // The name comes from the row that met the limit; with no name,
                        // onTriggered shows the number instead.
                        if (!TextUtils.isEmpty(cacheName)) {
                            args.putString("incomingName", cacheName);
                        }
                        break;
                    }
                }
                Logger.logDebug("DuAntivirusScene", incomingNumber + ", callTimesInWeek >= "
                        + callTimesInWeek + ", callTimesInDay = " + callTimesInDay);
                cursor.close();
                return res && isScan;
            }
        } catch (Exception ignored) {
        }
        // An exception while reading the log ends the check with whatever res held at that point.
        return res;
    }

    @Override
    public void onTriggered(Bundle args) {
        String number = args.getString("incomingNumber");
        String name = args.getString("incomingName");
        String hint = TextUtils.isEmpty(name) ? number : name;
        ArrayList<String> list = new ArrayList<>(1);
        list.add(number);
        Intent intent = new Intent(getContext(), CallMainActivity.class);
        intent.putExtra("inner", false);
        intent.putStringArrayListExtra("list", list);
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(),
                getSceneType(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        String msg = getContext().getString(R.string.privacy_call_message, hint);
        AlertViews.BottomSheetStyle style = new AlertViews.BottomSheetStyle()
                .setMessage(msg)
                .setPositiveButton(getContext().getString(R.string.button_need), pendingIntent)
                .setNegativeButton(getContext().getString(R.string.button_not_need), null);
        showStyledAlert(style);
    }

    @Override
    public void onDismiss() {
        hideAlert();
    }

    @Override
    void loadConfig(JSONObject json) {
        timesPerDay = json.optInt("timesInDay", timesPerDay);
        timesPerWeek = json.optInt("timesInWeek", timesPerWeek);
        JSONArray array = json.optJSONArray("intervals");
        if (array != null) {
            // The first "intervals" element sets the day window in hours and the second sets the
            // week window.
            dayWindowHours = array.optInt(0, dayWindowHours);
            weekWindowHours = array.optInt(1, weekWindowHours);
        }
    }

}
