package com.duapps.antivirus.rensaza;

public class RensaZaFlags
{
  public static void setActive(boolean enable) {
  }

  /**
   * Always false, and setActive does nothing, so no state is ever kept.
   */
  public static boolean isAvailable() {
    return false;
  }

  public static boolean isSuspended() {
	return false;  
  }
}
