package com.ixdenor.analytics.mobile.ogury;

/**
 * Cleans up old callbacks every 60 seconds.
 */
final class PendingCleanupTask implements Runnable
{
  private MoatStatusManager owner;

  PendingCleanupTask(MoatStatusManager owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    try {
      // Remove stale callbacks
      if (MoatStatusManager.pendingCallbacks.size() > 0) {
        MoatStatusManager.trimPendingCallbacks();
        // Reposts itself while callbacks remain, so trimming continues every 60 s.
        owner.handler.postDelayed(this, 60000);
      }
      // We can stop scheduling now until the next callback.
      else {
        // Clearing the flag lets the next runWhenEnabled schedule a fresh cleanup task.
        owner.callbackScheduled.compareAndSet(true, false);
        owner.handler.removeCallbacks(this);
        // A callback queued before the flag cleared would otherwise get no cleanup task.
        if (MoatStatusManager.pendingCallbacks.size() > 0
            && owner.callbackScheduled.compareAndSet(false, true)) {
          owner.handler.postDelayed(this, 60000);
        }
      }
    } catch (Exception e) {
      SdkException.report(e);
    }
  }
}
