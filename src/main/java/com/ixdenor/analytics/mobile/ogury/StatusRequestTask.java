/*
 * Fetches the status document, stores its settings on the manager, posts the response to the main
 * thread and schedules retries on failure. It then quits the looper of the thread it runs on,
 * which ends that status-check thread.
 */
package com.ixdenor.analytics.mobile.ogury;

import android.os.Handler;
import android.os.Looper;

import com.ixdenor.analytics.mobile.ogury.base.functional.Optional;

/**
 * A Runnable that fetches the status JSON from z.moatads.com
 */
final class StatusRequestTask implements Runnable
{
  private final Handler handler;

  private final String statusUrl;
  private MoatStatusManager owner;

  final StatusListener listener;

  StatusRequestTask(MoatStatusManager owner, String sdkName,
                    Handler handler, StatusListener listener)
  {
    this.owner = owner;
    this.listener = listener;
    this.handler = handler;
    // The URL is built from the base, the SDK name, android, and the first seven characters of the
    // fixed string, each as a path segment, followed by status.json.
    String url = "https://z.moatads.com/";
    url += sdkName + "/";
    url += "android" + "/";
    String tmpVersion = "5e29fb7ac3f5a02776850780700bd118383621e1";
    url += tmpVersion.substring(0, 7) + "/";
    url += "status.json";
    this.statusUrl = url;
  }

  @Override
  public final void run()
  {
    try {
      String status = fetchStatusJson();

      final StatusResponse statusResponse = new StatusResponse(status);

      // Save values for future use;
      owner.enabled = statusResponse.isEnabled();
      owner.debugEnabled = statusResponse.isDebugEnabled();
      owner.sampleRate = statusResponse.getSampleRate();
      owner.maxPendingChecks = statusResponse.getMaxPendingChecks();

      final Looper myLooper = Looper.getMainLooper();
      final Handler handler = new Handler(myLooper);
      final StatusPostRunnable statusPostRunnable = new StatusPostRunnable(
          this, statusResponse);
      handler.post(statusPostRunnable);

      // This is set even when the fetch failed, so refreshStatusIfStale waits a full interval.
      owner.lastCheckTime = System.currentTimeMillis();
      // This is cleared before any retry so that startStatusCheck's compareAndSet can start a new
      // thread.
      owner.checkInProgress.compareAndSet(true, false);

      // Save failure count
      if (status == null) {
        // A failed fetch leaves status null. Failures 1 through 9 each schedule a retry after
        // retryDelay, and the tenth in a row stops retrying.
        int failures = owner.failureCount.incrementAndGet();
        if (failures < 10) {
          owner.startStatusCheck(owner.retryDelay);
        }
      } else {
        // Reset count on success
        owner.failureCount.set(0);
      }

    } catch (Exception e) {
      SdkException.report(e);
    }

    //Remove this task from the handler queue
    handler.removeCallbacks(this);

    // Stop this thread's looper
    Looper looper = Looper.myLooper();
    if (looper != null) {
      looper.quit();
    }
  }

  private String fetchStatusJson()
  {
    String status = null;
    final Optional<String> maybeUrl = StatusFetcher.fetch(
        statusUrl + "?ts=" + System.currentTimeMillis() + "&v="
            + "2.4.3");
    // Any failure to get the value yields null, which run counts as a failure.
    try {
      status = maybeUrl.get();
    } catch (Exception e) {
      // do nothing, return null
    }
    return status;
  }
}
