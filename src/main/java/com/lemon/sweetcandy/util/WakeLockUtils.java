/*
 * Turns the screen on through PowerManager wake locks. keepScreenOn holds one bright lock in a
 * static field and releases it after 10 seconds on the main thread; wakeUp takes a separate dim
 * lock that wakes the device and drops it after 1 second. Both pass the display time in seconds to
 * ThrottleGate.updatePending, and any failure is only logged when DebugLog is enabled.
 */
package com.lemon.sweetcandy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.lemon.sweetcandy.throttle.ThrottleGate;

public class WakeLockUtils {

  private static PowerManager.WakeLock wakeLock;

  public static void keepScreenOn(Context context, int lockDisplayTimeSecond) {

    // Releases any earlier lock still held before storing the new lock reference.
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    try {
      releaseWakeLock();
      // ON_AFTER_RELEASE keeps the screen lit a little longer after release instead of cutting it
      // at once.
      wakeLock = powerManager.newWakeLock(
          PowerManager.SCREEN_BRIGHT_WAKE_LOCK
              | PowerManager.ON_AFTER_RELEASE, "LockScreen ==KeepScreenOn==");

      wakeLock.acquire();
      ThrottleGate.updatePending(lockDisplayTimeSecond);


      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          releaseWakeLock();
        }
      }, 10000L);
    } catch (Exception e) {
      if (DebugLog.enabled) {
        DebugLog.error("WakeSweetUtils", "keepScreenOn", e);
      }
    }


  }

  public static void releaseWakeLock() {
    // The delayed task reads the static field, so it releases whichever lock is current when it
    // runs; a lock not held is skipped.
    if (wakeLock != null && wakeLock.isHeld()) {
      try {
        wakeLock.release();
        wakeLock = null;
      } catch (Exception e) {
        if (DebugLog.enabled) {
          DebugLog.error("WakeSweetUtils", "releaseWakeLock", e);
        }
      }
    }
  }


  public static void wakeUp(Context context, int lockDisplayTimeSecond) {
    try {
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      final PowerManager.WakeLock wl = pm.newWakeLock(
          PowerManager.SCREEN_DIM_WAKE_LOCK
              | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
      wl.acquire();
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {

          wl.release();
        }
      }, 1000L);


      ThrottleGate.updatePending(lockDisplayTimeSecond);
    } catch (Exception e) {
      if (DebugLog.enabled) {
        DebugLog.error("WakeSweetUtils", "wakeUp", e);
      }
    }
  }
}
