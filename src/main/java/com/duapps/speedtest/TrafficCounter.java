/*
 * Byte total and done flag shared by the download workers and the sample task, both atomic so
 * workers can add on their threads while the timer thread reads. The mode picks the threshold that
 * isTooSlow checks.
 */
package com.duapps.speedtest;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TrafficCounter {

    private AtomicInteger byteCount = new AtomicInteger(0);
    private AtomicBoolean done = new AtomicBoolean();
    private int mode;

    public int getByteCount() {
        return this.byteCount.get();
    }

    public void setByteCount(AtomicInteger byteCount) {
        this.byteCount = byteCount;
    }

    public void addBytes(int i) {
        this.byteCount.addAndGet(i);
    }

    public boolean isDone() {
        return this.done.get();
    }

    public void setDone(boolean flag) {
        this.done.set(flag);
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isTooSlow() {
        boolean flag = true;
        // Returns true once the total exceeds 2,097,152 bytes in mode 5 or 512,000 bytes
        // otherwise; 600,000 bytes gives true in mode 3 and false in mode 5.
        if (5 == mode) {
            if (this.byteCount.get() <= 2 * 1024 * 1024) {
                flag = false;
            }
        } else if (this.byteCount.get() <= 500 * 1024) {
            flag = false;
        }
        return flag;
    }
}
