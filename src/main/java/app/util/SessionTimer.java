/*
 * Times one named event at a time through static fields, and separately holds a timestamp that
 * callers set. startEvent records the start time and name, and endEvent records the end time only
 * when the name matches. getDuration subtracts start from end, and reset clears all three fields.
 */
package app.util;

import android.text.TextUtils;

public final class SessionTimer {

    private static volatile long timestamp;

    private static final SessionTimer INSTANCE = new SessionTimer();

    public static SessionTimer getInstance() {
        return INSTANCE;
    }

    private static long endTime;
    private static String eventName;
    private static long startTime;

    /**
     * Sets timestamp.
     */
    public static void setTimestamp(long value) {
        timestamp = value;
    }

    /**
     * Start timer.
     */
    public static void startEvent(String name) {
        startTime = System.currentTimeMillis();
        eventName = name;
    }

    /**
     * Gets timestamp.
     *
     * @return the timestamp
     */
    public static long getTimestamp() {
        return timestamp;
    }

    /**
     * Stop timer.
     */
    public static void endEvent(String name) {
        // If no event was started, or the name differs, endTime keeps its old value. getDuration
        // then uses that old value and can go negative, for example 0 minus the start time right
        // after startEvent.
        if ((TextUtils.isEmpty(eventName)) || (TextUtils.isEmpty(name))) {
            return;
        }
        if (TextUtils.equals(eventName, name)) {
            endTime = System.currentTimeMillis();
        }
    }

    public static long getDuration() {
        return endTime - startTime;
    }

    public static void reset() {
        startTime = 0L;
        endTime = 0L;
        eventName = null;
    }

    public static long getStartTime() {
        return startTime;
    }
}
