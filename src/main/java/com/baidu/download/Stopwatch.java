package com.baidu.download;

/**
 * A simple stop watch that allows multiple starts and stops. It keeps track
 * of the last time started and last time lapsed, the first time started, and
 * maintains counts.
 */
public class Stopwatch {
    final TimerPool owner;
    private long firstTime;
    private long lastTime;
    private long minTime;
    private long maxTime;
    private long totalTime;
    private long count;

    /**
     * Constructor.
     */
    protected Stopwatch(TimerPool owner) {
        this.owner = owner;
    }

    /**
     * Starts the time
     */
    void start(long time) {
        lastTime = time;
        firstTime = (firstTime != 0 ? firstTime : time);
    }

    /**
     * Stops the timer and updates timing information.
     * 
     * @return the time lapsed since start is called
     */
    long stop(long time) {
        long elapsed = (time - lastTime);
        totalTime += elapsed;
        if (minTime == 0 || elapsed < minTime) {
            minTime = elapsed;
        }
        if (maxTime == 0 || elapsed > maxTime) {
            maxTime = elapsed;
        }
        count++;
        return elapsed;
    }

    /**
     * @return the average time between start and stop calls
     */
    float getAverage() {
        return (count > 0 ? (float) totalTime / count : 0);
    }
}
