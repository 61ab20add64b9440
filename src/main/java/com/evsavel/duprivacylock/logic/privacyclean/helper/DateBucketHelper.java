/*
 * Places a timestamp in one of four buckets by its distance back from a reference time taken from
 * the current date with HOUR, MINUTE and SECOND set to 0: 512 for at or after the reference, 513
 * up to 24 hours before it, 514 up to 6 days before it, and 515 for anything older. -1 is returned
 * only when building the calendar fails.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 记录时间归桶helper
 */
public class DateBucketHelper {

    /*
    * 按照今日、昨日、本周和之前四个时间段归档
    * */
    public static int getDateBucket(long dateMills) {
        Calendar calendar = null;
        try {
            calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            // Formatting the current time and parsing it back drops the milliseconds before the
            // time fields are cleared.
            calendar.setTime(simpleDateFormat.parse(simpleDateFormat.format(new Date())));
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (calendar != null) {
            long todayInMills = calendar.getTimeInMillis();
            if (dateMills >= todayInMills) {
                // 今日
                return 512;
            }

            // Example: a timestamp 30 hours before the reference gives a difference above 24 hours
            // but within 6 days, so 514 is returned.
            long diffInMills = todayInMills - dateMills;
            if (diffInMills <= 24 * 60 * 60 * 1000L) {
                // 昨日
                return 513;
            }

            if (diffInMills <= 6 * 24 * 60 * 60 * 1000L) {
                // 本周
                return 514;
            }

            // 之前
            return 515;
        }
        return -1;
    }
}
