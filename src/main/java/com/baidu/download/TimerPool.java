package com.baidu.download;

import android.os.SystemClock;

/**
 * A pool of reusable Stopwatch objects.
 */
public class TimerPool {
    private Stopwatch[] timers;
    private int size;

    /**
     * Creates a pool of a given size.
     * 
     * @param size
     *            the pool size.
     */
    public TimerPool(int size) {
        this.size = size;
        timers = new Stopwatch[this.size];
        for (int i = 0; i < this.size; i++) {
            timers[i] = new Stopwatch(this);
        }
    }

    /**
     * Starts the stopwatch at position pos.
     * 
     * @param pos
     *            the position in the pool.
     */
    public void start(int pos) {
        if (pos < size) {
            timers[pos].start(SystemClock.uptimeMillis());
        }
    }

    /**
     * Gets the elapsed time at a position in the pool.
     * 
     * @param pos
     *            the position in the pool.
     * @return the elapsed time at a position in the pool, or 0 if not a valid
     *         position.
     */
    public long getElapsed(int pos) {
        return pos < size ? timers[pos].stop(SystemClock.uptimeMillis()) : 0;
    }

    /**
     * Gets the average time at a position.
     * 
     * @param pos
     *            the position in the pool.
     * @return the average time at a position, or 0 if not a valid position.
     */
    public float getAverage(int pos) {
        return pos < size ? timers[pos].getAverage() : 0;
    }
}
