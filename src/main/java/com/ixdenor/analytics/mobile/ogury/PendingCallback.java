package com.ixdenor.analytics.mobile.ogury;

/**
 * A callback waiting for Moat to be enabled, with the time it was queued.
 */
final class PendingCallback
{
  private MoatStatusManager owner;
  /**
   * Queue time in ms; trimPendingCallbacks drops entries 60000 ms or older.
   */
  final Long timestamp;
  final EnabledListener callback;

  PendingCallback(MoatStatusManager owner, Long timeStamp,
                  EnabledListener callback)
  {
    this.owner = owner;
    this.timestamp = timeStamp;
    this.callback = callback;
  }
}
