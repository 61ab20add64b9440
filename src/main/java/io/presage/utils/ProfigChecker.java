/*
 * Gates profig work with two checks. checkIpTracker copies IP tracker data from a meta-data Bundle
 * onto the TrackerHolder when the Bundle belongs to the running package, and reports whether that
 * tracker shows a connection. checkDailyLimit keeps a per-day counter in the "presage" shared
 * preferences and, when asked to persist, raises it on each call until it reaches the cap.
 */
package io.presage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import io.presage.TrackerHolder;
import io.presage.finder.model.IpTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfigChecker {

    public static final String TAG;

    static {
        TAG = ProfigChecker.class.getSimpleName();
    }

    /**
     * Returns false when any argument is null or the Bundle's "package" differs from the running
     * package, ignoring case; in those cases the holder is left unchanged.
     */
    public static boolean checkIpTracker(final Context context,
            final TrackerHolder last,
            final Bundle appMetaData) {
        if (context != null && last != null && appMetaData != null) {
            String packageName = context.getPackageName();
            String configPackage = appMetaData.getString("package");
            if (configPackage != null
                    && configPackage.equalsIgnoreCase(packageName)) {
                // getLong gives 0 when the key is missing, so the tracker then carries a zero
                // timestamp.
                long longAppMetaData = appMetaData
                        .getLong("ipTrackerTimestamp");
                String stringAppMetaData = appMetaData
                        .getString("ipTrackerType");
                IpTracker ipTracker = new IpTracker(longAppMetaData,
                        stringAppMetaData);
                // The tracker is stored before the type check, so the holder is updated even when
                // false is returned for "No_Connection".
                last.setIpTracker(ipTracker);
                if (!ipTracker.getType().equals("No_Connection"))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns true once the profig counter of today has reached 10; when
     * persisted is set, the counter stored in the preferences is raised.
     */
    public static boolean checkDailyLimit(final Context context, boolean persisted) {
        boolean isLimit = false;
        // Unlike the other methods, a null context throws here instead of returning quietly.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // Formatting and then parsing today's date drops the time of day, so the equals check
        // below compares whole days in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat(
                "dd/MM/yyyy");
        String todaystr = format.format(new Date());
        Date todayDate = null;
        try {
            todayDate = format.parse(todaystr);
        } catch (ParseException e) {
            PresageLogger.warning(TAG, "parse today error");
            return isLimit;
        }
        SharedPreferences preferences = context.getSharedPreferences("presage",
                Context.MODE_PRIVATE);
        String countStr = preferences.getString("profig_counter", null);
        if (countStr == null) {
            // With persisted false, no branch writes anything and the method only reads the
            // counter.
            if (persisted) {
                preferences.edit()
                        .putString("profig_counter",
                                String.format("%s_%d", todaystr, 1))
                        .commit();
            }
            return isLimit;
        }
        // stored as "<dd/MM/yyyy>_<count>"
        String counterValues[] = countStr.split("_");
        // A value that doesn't split into exactly a date and a count, such as one with an extra
        // underscore, is replaced by today's date with a count of 1.
        if (counterValues == null || counterValues.length != 2) {
            if (persisted) {
                preferences.edit()
                        .putString("profig_counter",
                                String.format("%s_%d", todaystr, 1))
                        .commit();
            }
            return isLimit;
        }
        String savedDate = counterValues[0];
        Date savedDateDate = null;
        try {
            savedDateDate = format.parse(savedDate);
        } catch (ParseException e) {
            PresageLogger.error(TAG, "parse date error", e);
            if (persisted) {
                preferences.edit()
                        .putString("profig_counter",
                                String.format("%s_%d", todaystr, 1))
                        .commit();
            }
            return isLimit;
        }
        PresageLogger.debug(
                TAG,
                "simple today " + todayDate);
        PresageLogger.debug(TAG, "profig saved date "
                + savedDateDate);
        // Trace with persisted set: no entry writes 1, and counts 1 to 9 become 2 to 10, so ten
        // calls per day return false; the eleventh reads 10 and returns true without raising the
        // counter.
        if (todayDate.equals(savedDateDate)) {
            int number = 0;
            try {
                number = Integer.parseInt(counterValues[1]);
                if (number >= 10) {
                    isLimit = true;
                } else {
                    if (persisted) {
                        preferences
                                .edit()
                                .putString("profig_counter",
                                        String.format("%s_%d",
                                                todaystr,
                                                number + 1))
                                .commit();
                    }
                }
            } catch (Exception e) {
                // A count that isn't a number, for example "abc", restarts today's counter at 1
                // and returns false.
                PresageLogger.error(TAG, "parse number error", e);
                if (persisted) {
                    preferences
                            .edit()
                            .putString("profig_counter",
                                    String.format("%s_%d", todaystr, 1))
                            .commit();
                }
            }
        } else if (todayDate.after(savedDateDate)) {
            if (persisted) {
                preferences
                        .edit()
                        .putString("profig_counter",
                                String.format("%s_%d", todaystr, 1))
                        .commit();
            }
        } else if (todayDate.before(savedDateDate)) {
            // A saved date later than today, for example after the device clock is set back, also
            // restarts the counter at 1 for today.
            PresageLogger.warning(TAG, "time turns back, wired");
            if (persisted) {
                preferences
                        .edit()
                        .putString("profig_counter",
                                String.format("%s_%d", todaystr, 1))
                        .commit();
            }
        }
        return isLimit;
    }
}
