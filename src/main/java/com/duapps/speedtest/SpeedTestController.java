/*
 * Runs one download speed test and passes results through a OnceSpeedReporter that wraps the
 * caller's callback. The constructor starts fetching the recommended test URL on a thread pool.
 * start picks the mode from the network type and launches the downloads. Both stop methods mark
 * the reporter as reported, and stopDownloads also resets the runner, which ends the counter and
 * cancels the timer.
 */
package com.duapps.speedtest;

import android.content.Context;
import android.os.Handler;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.speedtest.measure.OnceSpeedReporter;
import com.duapps.speedtest.measure.RecommendUrlHelper;
import com.duapps.speedtest.measure.SpeedCallback;

import java.util.ArrayList;
import java.util.List;

public class SpeedTestController {
    private Context context;
    private DownloadTest runner;
    private OnceSpeedReporter sampleCallback;
    private OnceSpeedReporter resultCallback;
    private List<Float> samples = new ArrayList<>();

    private Handler handler;

    public SpeedTestController(Context context) {
        // Keeping the application context means the controller holds no reference to a caller's
        // activity.
        this.context = context.getApplicationContext();
        // A Handler made with no arguments binds to the constructing thread's Looper, so that
        // thread must have one.
        handler = new Handler();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                RecommendUrlHelper.fetchRecommendUrl(AntivirusApp.getInstance());
            }
        });
    }

    public void start(final SpeedCallback callback) {
        sampleCallback = new OnceSpeedReporter(callback);
        // Both fields hold the same reporter, so either stop method silences the same callback.
        resultCallback = sampleCallback;

        int networkType = RecommendUrlHelper.getNetworkType(context);
        runner = new DownloadTest(networkType);
        runner.setListener(sampleCallback);
        runner.startDownloads();
    }

    public void stopSampling() {
        if (sampleCallback != null) {
            sampleCallback.setReported(true);
        }
    }

    public void stopDownloads() {
        if (resultCallback != null) {
            resultCallback.setReported(true);
        }
        if (runner != null) {
            // reset cancels the timer that startDownloads created; before start is called, runner
            // is null and this step is skipped.
            runner.reset();
        }
    }
}
