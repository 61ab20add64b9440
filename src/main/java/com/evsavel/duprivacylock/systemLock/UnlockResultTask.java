/*
 * Started on its own thread by SystemLockManager.onUnlockResult. It always drains the switches
 * recorded during the lock, which also ends the unlock round. Only on success does it flip each
 * drained switch to the opposite of its remembered state, waiting for each to take effect before
 * the next. On failure the drained list is dropped, so the reverted states stay.
 */
package com.evsavel.duprivacylock.systemLock;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

class UnlockResultTask implements Runnable{
        UnlockResultTask(SystemLockManager manager,boolean targetState){
            this.manager = manager;
            this.targetState = targetState;
        }
        @Override
        public void run() {

            // 取出解锁期间被操作过的锁
            ArrayList<String> has_unlockedArray = this.manager.handleOperation("leave_unlock_interface_atomicity_control",
                    "");

            if (targetState) {
                // 解锁成功，把被操作过的锁切换到目标状态
                Log.i(this.manager.TAG, "解锁成功");
                Iterator<String> iterator = has_unlockedArray.iterator();
                while (iterator.hasNext()) {
                    String item = iterator.next();
                    if (item.equals("wifi")) {
                        // Example: Wi-Fi was remembered on, the user turned it off, and the switch
                        // task put it back on. Here setWifiEnabled(false) runs, then the
                        // remembered state becomes false, so the next poll finds a match.
                        this.manager.setWifiEnabled(!this.manager.wifiEnabledState);
                        this.manager.wifiEnabledState = !this.manager.wifiEnabledState;
                    } else if (item.equals("mobile_data")) {
                        this.manager.setMobileDataEnabled(!this.manager.mobileDataEnabledState);
                        this.manager.mobileDataEnabledState = !this.manager.mobileDataEnabledState;
                    } else if (item.equals("bluetooth")) {
                        this.manager.setBluetoothEnabled(!this.manager.bluetoothEnabledState);
                        this.manager.bluetoothEnabledState = !this.manager.bluetoothEnabledState;
                    }
                }
            }
        }
    final SystemLockManager manager;
    final boolean targetState;
}
