/*
 * Reports whether the connected Wi-Fi network uses any encryption, as TaskResult(true, encrypted),
 * after notifyStart. If the task is canceled by the time the check and sleepRemaining finish, it
 * calls notifyEnd instead.
 */
package com.duapps.tools.wifi;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;

public class EncryptionCheckTask extends WifiTask {
  public EncryptionCheckTask(int id) {
    this(id, null);
  }

  public EncryptionCheckTask(int id, TaskListener listener) {
    super(id, listener);
  }

  @Override
  public void run() {
    Logger.logDebug("WiFiEncryptionCheck", "WiFi encryption check start");
    long startTimestamp = System.currentTimeMillis();
    notifyStart();
    // This is false when no saved configuration matches the connection, so such a network is
    // reported as unencrypted.
    boolean isEnrypted = WifiUtils.isCurrentWifiEncrypted(AntivirusApp.getInstance());
    Logger.logDebug("WiFiEncryptionCheck", "Is current wifi encrypted: " + isEnrypted);

    sleepRemaining(startTimestamp, 2000);
    if (this.canceled) {
      notifyEnd();
    } else {
      notifyResult(new TaskResult(true, isEnrypted));
    }
    Logger.logDebug("WiFiEncryptionCheck", "WiFi encryption check done");
  }
}
