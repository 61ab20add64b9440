/*
 * Formats a millisecond timestamp against the current date in the default time zone. Today's times
 * show as 24-hour HH:mm. Other dates show the short month name and day, with the year added only
 * when it differs from the current year.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimeFormatter {

    private static SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("HH:mm");

    // Format a timestamp
    public static String formatTimestamp(long time) {
        // Zero or negative times give an empty string.
        if (time <= 0) return "";

        StringBuilder sbTime = new StringBuilder();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(System.currentTimeMillis());

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int now = currentTime.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int curMonth = currentTime.get(Calendar.MONTH);

        // Day, month and year must all match; the same day of the month in another month or year
        // is not treated as today.
        if (day == now && month == curMonth
                && c.get(Calendar.YEAR) == currentTime.get(Calendar.YEAR)) {
            sbTime.append(DATE_FORMAT.format(c.getTime()));
        } else {
            // Short month name and day of month (e.g. "Jan, 5")
            sbTime.append(c.getDisplayName(
                    Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));
            sbTime.append(", ");
            sbTime.append(c.get(Calendar.DAY_OF_MONTH));

            // In the current month and year the result stops at month and day. In the same year
            // but a different month the year check below fails, so no year is added either.
            if (month == curMonth
                    && c.get(Calendar.YEAR) == currentTime.get(Calendar.YEAR)) {
                return sbTime.toString();
            }

            if (c.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR)) {
                // Append the year when it differs from the current one
                sbTime.append(", ");
                sbTime.append(c.get(Calendar.YEAR));
            }
        }

        return sbTime.toString();
    }
}
