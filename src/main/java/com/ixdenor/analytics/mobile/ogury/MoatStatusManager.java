package com.ixdenor.analytics.mobile.ogury;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Determines whether Moat is enabled by checking the Moat status endpoint,
 * and runs queued callbacks once it is enabled.
 */
final class MoatStatusManager
{
  // 30 minute status check interval
  private long statusCheckInterval = 30 * 60 * 1000;

  // 60 second retry interval
  long retryDelay = 60 * 1000;

  //tracks whether this class is enabled or not
  volatile int status;

  // updated from status response
  volatile boolean enabled = false;
  volatile boolean debugEnabled = false;
  volatile int sampleRate = 200;
  volatile int maxPendingChecks = 10;

  // Tracks whether the cleanup task is scheduled
  final AtomicBoolean callbackScheduled = new AtomicBoolean(false);

  // Handler from main thread
  Handler handler;

  // Last time we did a status check
  volatile long lastCheckTime = 0;

  // Status check failure counter
  final AtomicInteger failureCount = new AtomicInteger(0);

  /**
   * Used to synchronize status checks
   */
  final AtomicBoolean checkInProgress = new AtomicBoolean(false);

  // Callbacks waiting for Moat to be enabled
  static final Queue<PendingCallback> pendingCallbacks = new ConcurrentLinkedQueue <PendingCallback>();

  /**
   * Lazily created singleton; getInstance is synchronized so only one instance is made.
   */
  private static MoatStatusManager instance;

  private MoatStatusManager() {
    status = State.INITIAL;
    try {
      // Cleanup tasks are posted to the main thread through this handler.
      handler = new Handler(Looper.getMainLooper());
    } catch (Exception e) {
      SdkException.report(e);
    }
  }

  synchronized static MoatStatusManager getInstance() {
    if (instance == null) {
      instance = new MoatStatusManager();
    }
    return instance;
  }

  /**
   * Checks if the last status check was performed longer than ago the status
   * check interval (30 minutes by default).
   * If last check is stale, start a status check.
   */
  final void refreshStatusIfStale() {
    // if last status check was performed longer than status check interval ago
    if (System.currentTimeMillis() - lastCheckTime > statusCheckInterval) {
      // A zero delay runs the request as soon as the new thread's looper starts.
      startStatusCheck(0);
    }
  }

  /**
   * Starts a status check thread after the given delay, unless a check is
   * already in progress
   */
  void startStatusCheck(long delay) {
    // compareAndSet lets only one caller start a thread; others return until StatusRequestTask
    // clears the flag.
    if (checkInProgress.compareAndSet(false, true)) {

      String msg = "Performing status check.";
      DebugLog.log(3, "OnOff", this, msg);
      new StatusCheckThread(this, delay).start();
    }
  }

  /**
   * Runs the callback if Moat is enabled. Otherwise queues it until the
   * status check completes.
   */
  final void runWhenEnabled(EnabledListener callback) {
    // Either run callback now, or save for later
    if (status == State.ENABLED) {
      callback.onEnabled();
    } else {
      // Trimming before each add bounds the queue between cleanup runs.
      trimPendingCallbacks();
      pendingCallbacks.add(
          new PendingCallback(this, System.currentTimeMillis(), callback));

      // Schedule cleanup if not scheduled yet.
      if (callbackScheduled.compareAndSet(false, true)) {
        // Only the first queued callback posts cleanup; PendingCleanupTask then reposts itself
        // every 60 s while the queue is non-empty.
        final PendingCleanupTask cleanupTask = new PendingCleanupTask(this);
        handler.postDelayed(cleanupTask, 60000);
      }
    }
  }

  /**
   * If stale callbacks are present, remove them.
   */
  static void trimPendingCallbacks() {
    // Locks on the queue so trimming does not interleave with onStatus running and draining it.
    synchronized (pendingCallbacks) {
      final long now = System.currentTimeMillis();
      final Iterator<PendingCallback> i = pendingCallbacks.iterator();
      while (i.hasNext()) {
        final PendingCallback current = i.next();
        // Drop callbacks queued a minute or more ago
        if (now - current.timestamp >= 60000) {
          i.remove();
        }
      }

      // If there are 15 or more, remove the oldest 5.
      if (pendingCallbacks.size() >= 15) {
        // The queue is FIFO, so the oldest go first; 17 entries become 12.
        for (int j = 0; j < 5; j++) {
          pendingCallbacks.remove();
        }
      }
    }
  }
}
