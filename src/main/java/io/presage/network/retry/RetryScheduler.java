/*
 * Singleton that owns a background HandlerThread and queues RetryTask runs on it. schedule() posts
 * a task at once unless the string form of request.a() is already in pendingUrls. RetryTask
 * removes that key when it stops, which lets the same URL be scheduled again.
 */
package io.presage.network.retry;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import d.am;

import io.presage.network.HttpCaller;
import io.presage.util.Logger;

import java.util.HashSet;

public class RetryScheduler {

    /**
     * Eager creation, so the retry thread starts when this class loads.
     */
    private static RetryScheduler INSTANCE = new RetryScheduler();

    public static final String TAG = RetryScheduler.class.getSimpleName();

    HttpCaller httpCaller;
    private HandlerThread retryThread = new HandlerThread("Retry Thread");
    HashSet<String> pendingUrls = new HashSet<>();
    Looper looper;
    Handler handler;

    public static RetryScheduler getInstance() {
        return INSTANCE;
    }

    private RetryScheduler() {
        retryThread.start();
        // getLooper() waits until the started thread has prepared its Looper.
        this.looper = retryThread.getLooper();
        this.handler = new Handler(looper);
    }

    public void setHttpCaller(HttpCaller httpCaller) {
        this.httpCaller = httpCaller;
    }

    public void schedule(am request, BackOff backOff) {
        // A second request for a pending key is only logged, and the BackOff passed with it is
        // never used.
        if (pendingUrls.contains(request.a().toString())) {
            Logger.log(TAG, "ignore " + request.a().toString());
        }  else {
            RetryTask retry = new RetryTask(this, request, backOff);
            pendingUrls.add(request.a().toString());
            handler.post(retry);
        }
    }

}
