/*
 * Timer task that turns the shared byte counter into speed samples on every tick. It converts the
 * bytes received since the last tick to KB per second, stores the sample and reports progress. On
 * the eleventh tick it reports the average and resets the task, which cancels the timer. It reads
 * and writes SpeedTestTask fields directly from the timer thread.
 */
package com.duapps.speedtest;

import com.duapps.speedtest.measure.SpeedFormatter;

import java.util.TimerTask;

class SampleTask extends TimerTask {
    final SpeedTestTask task;

    SampleTask(SpeedTestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.tickCount++;
        float sample = 0;
        switch (task.counter.getMode()) {
            case 2:

                task.currentBytes = task.counter.getByteCount();
                // Ticks are 500 ms apart, so doubling gives bytes per second: 51,200 bytes in one
                // tick gives 51200 * 2 / 1024 = 100 KB/s.
                sample = (task.currentBytes - task.previousBytes) * 2.0f / 1024; //bytes in 0.5 second to kb per second
                task.previousBytes = task.currentBytes;
                if (sample <= 0) sample = 0;
                task.speedSamples.add(sample);
                // Eleven ticks of 500 ms is about 5.5 s; progress is tickCount / 11, so tick 5
                // reports about 0.45.
                if (task.tickCount == 1 * 11) {
                    task.listener.onSpeed(SpeedFormatter.averageSpeed(task.speedSamples));
                    task.reset();
                } else {
                    task.listener.onProgress(task.tickCount / (1f * 11), sample);
                }
                break;
            case 3:
            case 4:
            case 5:
                if (!task.counter.isTooSlow()) {
                    task.currentBytes = task.counter.getByteCount();
                    sample = (task.currentBytes - task.previousBytes) * 2.0f / 1024; //bytes in 0.5 second to kb per second
                    // In modes 3 to 5, a zero or negative sample is replaced by
                    // SpeedFormatter.randomSpeed of that value.
                    if (sample <= 0) sample = SpeedFormatter.randomSpeed(sample);
                    task.speedSamples.add(sample);
                    task.previousBytes = task.currentBytes;
                } else {
                    // After the counter passes its threshold, the first such tick stores the
                    // running average as finalSpeed and reports progress with a sample of 0; later
                    // ticks add samples from randomSpeed(finalSpeed).
                    if (task.firstSample) {
                        task.finalSpeed = SpeedFormatter.averageSpeed(task.speedSamples);
                        task.firstSample = false;
                    } else {
                        sample = SpeedFormatter.randomSpeed(task.finalSpeed);
                        task.speedSamples.add(sample);
                    }
                }
                //check total time 5s
                if (task.tickCount == 1 * 11) {
                    float speedAvg = SpeedFormatter.averageSpeed(task.speedSamples);
                    task.listener.onSpeed(speedAvg);
                    task.reset();
                } else {
                    task.listener.onProgress(task.tickCount / (1f * 11), sample);
                }
                break;
        }
    }
}
