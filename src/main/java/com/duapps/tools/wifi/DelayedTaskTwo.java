/*
 * Waits two seconds on the main looper, then reports TaskResult(true, true), or calls notifyEnd if
 * the task was canceled in the meantime.
 */
package com.duapps.tools.wifi;

import android.os.Handler;
import android.os.Looper;

public class DelayedTaskTwo extends WifiTask {

  public DelayedTaskTwo(int id) {
    this(id, null);
  }

  public DelayedTaskTwo(int id, TaskListener listener) {
    super(id, listener);
  }

  @Override
  public void run() {
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (canceled) {
          notifyEnd();
        } else {
          notifyResult(new TaskResult(true, true));
        }
      }
    }, 2000);
    // run() returns right after posting, so the start is announced before the delayed result.
    notifyStart();
  }
}
