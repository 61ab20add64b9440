/*
 * Runs one status check on its own looper thread and applies the result on the main thread. run
 * posts a request task after the given delay and blocks in the loop until that task quits it. The
 * task then posts onStatus, which updates the shared status and runs or drops queued callbacks
 * under the queue's lock.
 */
package com.ixdenor.analytics.mobile.ogury;

import android.os.Handler;
import android.os.Looper;

final class StatusCheckThread extends Thread implements StatusListener
{

  private MoatStatusManager owner;

  private long delay;

  StatusCheckThread(MoatStatusManager owner, long delay)
  {
    super();
    this.owner = owner;

    this.delay = delay;
  }

  @Override
  public final void run()
  {
    // This is needed so that the no-argument Handler below binds to this thread's looper.
    Looper.prepare();
    final Handler statusCheckHandler;
    statusCheckHandler = new Handler();

    statusCheckHandler.postDelayed(new StatusRequestTask(owner, "OGURY", statusCheckHandler,
                                                         this), delay);

    Looper.loop();
  }

  @Override
  public final void onStatus(final StatusResponse status)
  {
    synchronized (MoatStatusManager.pendingCallbacks) {
      final boolean optInByDefault = ((SdkConfig) MoatAnalytics.getInstance()).enabledByDefault;
      // Proceeds when the reported status differs, or when it is still initial with
      // enabled-by-default set. For example, INITIAL against INITIAL with the flag on becomes
      // ENABLED and runs every queued callback.
      if (owner.status != status.getStatus()
          || (owner.status == com.ixdenor.analytics.mobile.ogury.State.INITIAL && optInByDefault))
      {
        // Update status if initial or changed
        owner.status = status.getStatus();

        // Treat a still undecided status as enabled when enabled by default
        if (owner.status == com.ixdenor.analytics.mobile.ogury.State.INITIAL && optInByDefault) {
          owner.status = com.ixdenor.analytics.mobile.ogury.State.ENABLED;
        }

        if (owner.status == com.ixdenor.analytics.mobile.ogury.State.ENABLED

        ) {
          final String msg = "Moat enabled - Version " + "2.4.3";
          DebugLog.log(3, "OnOff", this, msg);
        }

        // Run pending callbacks as necessary
        for (PendingCallback pending : MoatStatusManager.pendingCallbacks) {
          if (owner.status == com.ixdenor.analytics.mobile.ogury.State.ENABLED ) {
            pending.callback.onEnabled();
          }
        }
      }

      // The queue is emptied whether or not the callbacks ran.
      while (!MoatStatusManager.pendingCallbacks.isEmpty()) {
        MoatStatusManager.pendingCallbacks.remove();
      }

    }
  }
}
