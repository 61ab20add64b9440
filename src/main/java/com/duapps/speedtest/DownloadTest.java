/*
 * Runs a download speed test by queuing six DownloadWorker jobs on the shared executor and
 * sampling throughput on a timer. startDownloads must run first because it creates the timer.
 * Every worker calls startSampling, and the compareAndSet lets only the first call schedule
 * SampleTask, which fires after 10 ms and then every 500 ms.
 */
package com.duapps.speedtest;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadTest extends SpeedTestTask {
    public AtomicBoolean started = new AtomicBoolean();

    public DownloadTest(int mode) {
        super(mode);
        started.set(false);
    }

    public void startDownloads() {
        previousBytes = 0;
        timer = new Timer();
        int concurrent = 6;
        for (int i = 0; i < concurrent; ++i) {
            networkMonitor.execute(new DownloadWorker(this, counter, listener, i));
        }
    }

    @Override
    public void startSampling() {
        if (!counter.isDone() && started.compareAndSet(false, true)) {
            // Modes 2 through 5 schedule the same sampling, and any other mode schedules none.
            switch (counter.getMode()) {
                case 2:
                    timer.schedule(new SampleTask(this), 10, 500);
                    break;
                case 3:
                case 4:
                case 5:
                    timer.schedule(new SampleTask(this), 10, 500);
                    break;
            }
        }
    }
}
