/*
 * Decides whether the network is usable by handing each URL in turn to a MacLookupTask run on the
 * ThreadPool, stopping at the first whose Boolean result is true. A non-empty duapps.wifi.server
 * property replaces the list with one URL on that server. After notifyStart, the task ends with
 * notifyEnd if canceled, otherwise with notifyResult(TaskResult(true, connected)).
 */
package com.duapps.tools.wifi;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.base.Logger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class ConnectionCheckTask extends WifiTask {

  private static final String[] urls = {
      "http://speedrank.example/overseathird/getspeedrank?",
      "http://speedtest.newark.linode.com/100MB-newark.bin",
      "http://sandbox.example:8124/overseathird/getspeedrank?"
  };

  /** Set to a base such as http://127.0.0.1:8080, the check asks that server's rank path instead. */
  public static final String SERVER_PROPERTY = "duapps.wifi.server";

  public ConnectionCheckTask(int id) {
    this(id, null);
  }

  public ConnectionCheckTask(int id, TaskListener listener) {
    super(id, listener);
  }

  @Override
  public void run() {
    Logger.logDebug("WiFiConnectionCheck", "WiFi connection check start");
    long startTimestamp = System.currentTimeMillis();
    boolean connected = false;
    notifyStart();
    String server = System.getProperty(SERVER_PROPERTY);
    for (String url : server == null || server.isEmpty() ? urls : new String[]{server + "/overseathird/getspeedrank?"}) {
      FutureTask<Boolean> checkTask = new FutureTask<>(new MacLookupTask(url));
      ThreadPool.execute(checkTask);
      // Up to 10 polls of 200 ms give each URL about two seconds; an interrupted sleep is printed
      // and polling goes on.
      for (int i = 0; i < 10; ++i) {
        if (checkTask.isDone()) {
          break;
        }
        try {
          Thread.sleep(200);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      if (checkTask.isDone()) {
        try {
          // The OR keeps an earlier success; get() does not block here because isDone() was
          // already true.
          connected |= checkTask.get();
        } catch (InterruptedException e) {
          e.printStackTrace();
        } catch (ExecutionException e) {
          e.printStackTrace();
        }
      } else {
        // A check still running after the polling window is interrupted and counts as a failure
        // for this URL.
        checkTask.cancel(true);
      }
      if (!connected) {
        Logger.logDebug("WiFiConnectionCheck", "try to connect \"" + url + "\" failed!");
      } else {
        Logger.logDebug("WiFiConnectionCheck", "Try to connect \"" + url + "\" success");
        break;
      }
    }
    sleepRemaining(startTimestamp, 1000);
    if (this.canceled) {
      notifyEnd();
    } else {
      notifyResult(new TaskResult(true, connected));
    }
    Logger.logDebug("WiFiConnectionCheck", "WiFi connection check done");
  }
}
