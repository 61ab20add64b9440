/*
 * Runs on its own thread, started by SystemLockManager.syncBluetooth when the adapter's real state
 * no longer matches the remembered bluetoothEnabledState. It records "bluetooth" as operated. It
 * then either opens the unlock screen, or, when that screen is already up with this app in front,
 * resets the number lock and collapses the status bar. Last, it forces the adapter back to the
 * remembered state.
 */
package com.evsavel.duprivacylock.systemLock;

import android.util.Log;

import com.duapps.antivirus.R;

class BluetoothSwitchTask implements Runnable{
        BluetoothSwitchTask(SystemLockManager manager,boolean targetState){
           this.manager = manager;
            this.targetState = targetState;
        }
        @Override
        public void run() {
            // (任务：要根据蓝牙此时的状态，展示解锁蒙版)
            Log.i(this.manager.TAG, "蓝牙状态发生了切换,目标状态:" + targetState);
            this.manager.handleOperation("remember_operate_locks", "bluetooth");
            // 调起解锁界面
            if (!this.manager.isOwnAppForeground()) {
                Log.i(this.manager.TAG, "蓝牙,调起解锁界面");
                this.manager.showUnlockActivity(this.manager.context.getResources().getString(
                        R.string.system_lock_bluetooth));
            } else {
                Log.i(this.manager.TAG, "蓝牙,无需调起解锁界面");
                this.manager.resetNumLock();
                // 收起通知栏
                SystemLockManager.collapseStatusBar(this.manager.context);
            }
            Log.i(this.manager.TAG, "先把蓝牙状态恢复为:" + this.manager.bluetoothEnabledState);
            this.manager.setBluetoothEnabled(this.manager.bluetoothEnabledState);
            // Cleared only after setBluetoothEnabled returns, which can block up to the 15 s
            // timeout; until then onForegroundChanged skips syncBluetooth, so the forced revert is
            // not mistaken for a new toggle.
            this.manager.bluetoothSwitching = false;
        }

    final SystemLockManager manager;
    final boolean targetState;
}
