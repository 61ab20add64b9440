/*
 * Makes one attempt at a request on the scheduler's retry thread. After a null response or one
 * whose c() is false, it asks the BackOff for a delay and reposts itself. It stops when the
 * BackOff returns STOP, when nextBackOff throws, or when a response passes; each of these releases
 * the URL key.
 */
package io.presage.network.retry;

import d.am;
import d.r;

import io.presage.util.Logger;

import java.io.IOException;

class RetryTask implements Runnable {

    public RetryTask(RetryScheduler scheduler, am request, BackOff backOff) {
        this.scheduler = scheduler;
        this.request = request;
        this.backOff = backOff;
    }

    private am request;
    private BackOff backOff;
    final RetryScheduler scheduler;

    @Override
    public void run() {

        // With no HttpCaller set, the task ends without removing its key, so the URL stays marked
        // as pending.
        if (scheduler.httpCaller != null) {
            r resp = null;
            try {
                    resp = scheduler.httpCaller.execute(request);

            } catch (Exception e) {
                Logger.log(RetryScheduler.TAG, "http call failed", e);
            } finally {

                if (resp != null) {
                    resp.close();
                }
                // A thrown exception leaves resp null, so failed calls also take this retry
                // branch.
                if (resp == null || !resp.c()) {

                    try {
                        long backoffMillis = backOff.nextBackOff();
                        ExponentialBackOff exponentialBackOff = (ExponentialBackOff) backOff;
                        long totalTime = exponentialBackOff.getElapsedMillis() / 1000;
                        Logger.log("url:", request.a().toString());
                        Logger.log("test", "total elapsed time: " + totalTime);
                        Logger.log("test", "Interval: " + exponentialBackOff.getCurrentInterval() / 1000);
                        Logger.log("test", "backoff: " + backoffMillis / 1000);

                        if (backoffMillis != BackOff.STOP) {
                            // Reposts this same instance, so the BackOff keeps its state. With the
                            // default settings the first delay falls between 15000 and 45000 ms.
                            scheduler.handler.postDelayed(this, backoffMillis);
                        } else {
                            // STOP ends the retries and frees the key so schedule() accepts this
                            // URL again.
                            scheduler.pendingUrls.remove(request.a().toString());
                        }
                    } catch (IOException e) {
                        scheduler.pendingUrls.remove(request.a().toString());
                        e.printStackTrace();
                    }
                } else {
                    // This response passes the c() check, so the key is released and no further
                    // attempt is posted.
                    scheduler.pendingUrls.remove(request.a().toString());
                    Logger.log(RetryScheduler.TAG, "retry successfully");
                }
            }

        }
    }
}
