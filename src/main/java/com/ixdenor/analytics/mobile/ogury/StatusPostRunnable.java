/*
 * Delivers a status response to the request task's listener on the main thread, reporting any
 * exception instead of letting it escape the posted run.
 */
package com.ixdenor.analytics.mobile.ogury;

final class StatusPostRunnable implements Runnable
{
  private StatusRequestTask owner;

  private StatusResponse status;

  StatusPostRunnable(StatusRequestTask owner, final StatusResponse status) {
    this.owner = owner;
    this.status = status;
  }

  @Override
  public final void run() {
    try {
      owner.listener.onStatus(status);
    } catch (Exception e) {
      SdkException.report(e);
    }
  }
}
