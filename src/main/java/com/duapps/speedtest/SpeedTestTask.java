/*
 * Base class for speed tests. It holds the state shared by the download workers, the sample timer
 * task and the listener: byte counter, mode, tick count, samples and timer. It observes a
 * StateObservable, and when that reports finished, reset ends the counter, marks the listener
 * reported, cancels the timer and zeroes the bytes. Subclasses create the timer and decide when
 * sampling starts.
 */
package com.duapps.speedtest;

import com.duapps.speedtest.measure.SpeedReportListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SpeedTestTask implements Observer {
    public int tickCount = 0;
    public SpeedReportListener listener;
    public boolean firstSample = true;
    protected boolean finished;
    public TaskExecutor networkMonitor = TaskExecutor.getInstance();
    public TrafficCounter counter = new TrafficCounter();
    public int currentBytes, previousBytes;
    public List<Float> speedSamples;
    public float finalSpeed;
    public Timer timer;

    public SpeedTestTask(int mode) {
        counter.setDone(false);
        // The mode is the network type; workers and SampleTask both switch on it.
        counter.setMode(mode);
        currentBytes = 0;
        previousBytes = currentBytes;
        speedSamples = new ArrayList<>();
    }

    public void setListener(SpeedReportListener listener) {
        this.listener = listener;
    }

    public void reset() {
        counter.setDone(true);
        // reset needs the listener and the timer to be set already, by setListener and
        // startDownloads.
        listener.setReported(true);
        timer.cancel();
        timer.purge();
        // The counter object stays the same, so workers that hold it see the new zero total.
        counter.setByteCount(new AtomicInteger(0));
        previousBytes = 0;
    }

    public abstract void startSampling();

    @Override
    public void update(Observable observable, Object data) {
        // Mode-2 workers also read this flag to stop downloading.
        finished = ((StateObservable) observable).isFinished();
        if (finished) {
            reset();
        }
    }
}
