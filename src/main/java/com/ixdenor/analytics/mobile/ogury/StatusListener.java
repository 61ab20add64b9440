package com.ixdenor.analytics.mobile.ogury;

/**
 * Receives the result of a status check.
 */
interface StatusListener {
  /**
   * Receives responses even when the fetch returned null.
   */
  abstract void onStatus(final StatusResponse status);
}
