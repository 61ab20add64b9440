package com.ixdenor.analytics.mobile.ogury;

/**
 * This class is used to indicate whether Moat is enabled or not
 */
final class State
{
  /**
   * Compared against StatusResponse.getStatus() in StatusCheckThread.onStatus.
   */
  public static final int INITIAL = 1;

  public static final int ENABLED = 2;

  // Every state value
  @SuppressWarnings("unused")
  private static final int[] ALL_STATES = {
      INITIAL,
      ENABLED
  };
}
