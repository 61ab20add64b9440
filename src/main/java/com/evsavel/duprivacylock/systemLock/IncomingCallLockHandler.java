/*
 * Handles message 1000, which IncomingCallLockReceiver posts five seconds after the call state
 * returns to idle, carrying the number recorded for that call. For a non-empty number it asks
 * VaultManager to delete an album keyed by that number. Only if that reports success does it look
 * the album up, move a one-item list holding the number, and set the phone-show flag.
 */
package com.evsavel.duprivacylock.systemLock;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.logic.AppLogic;
import com.evsavel.duprivacylock.logic.vault.model.VaultManager;

import java.util.ArrayList;
import java.util.List;

final class IncomingCallLockHandler extends Handler {
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 1000) {
      String phoneNumber = (String)msg.obj;
      // The receiver resets its stored number to an empty string after each idle post, so an idle
      // with no recorded number arrives here empty and is dropped.
      if (!TextUtils.isEmpty(phoneNumber)) {
        VaultManager vaultManager = 
          (VaultManager)AppLogic.getInstance().getComponent(VaultManager.class);
        if (vaultManager.deleteAlbum(phoneNumber)) {
          List<String> hideFileList = new ArrayList<>();
          hideFileList.add(phoneNumber);
          vaultManager.findAlbum(phoneNumber);
          vaultManager.moveFiles(hideFileList, null);

          SettingsStore.setPhoneShow(AntivirusApp.getInstance(), true);
        }
      }
    }
  }
}
