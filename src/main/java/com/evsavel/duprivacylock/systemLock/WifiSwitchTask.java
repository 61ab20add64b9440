/*
 * Runs on its own thread, started by SystemLockManager.syncWifi when real Wi-Fi no longer matches
 * the remembered wifiEnabledState. It records "wifi". It then either opens the unlock screen, or,
 * if that screen is already up in front, resets the number lock and collapses the status bar.
 * Last, it forces Wi-Fi back to the remembered state.
 */
package com.evsavel.duprivacylock.systemLock;

import android.util.Log;

import com.duapps.antivirus.R;

class WifiSwitchTask implements Runnable{

    WifiSwitchTask(SystemLockManager manager,boolean targetState){
        this.manager = manager;
        this.targetState = targetState;
    }

    @Override
    public void run() {
        // (任务：要根据wifi此时的状态，展示解锁蒙版)
        Log.i(this.manager.TAG, "wifi状态发生了切换,目标状态:" + targetState);
        // 记住被操作的锁
        this.manager.handleOperation("remember_operate_locks", "wifi");
        // 调起解锁界面
        if (!this.manager.isOwnAppForeground()) {
            Log.i(this.manager.TAG, "wifi,调起解锁界面");
            this.manager.showUnlockActivity(this.manager.context.getResources().getString(
                    R.string.system_lock_wifi));
        } else {
            Log.i(this.manager.TAG, "wifi,无需调起解锁界面");
            this.manager.resetNumLock();
            // 收起通知栏
            SystemLockManager.collapseStatusBar(this.manager.context);
        }
        Log.i(this.manager.TAG, "先把wifi状态恢复为:" + this.manager.wifiEnabledState);
        // Blocks until Wi-Fi reports the remembered state or 15 s pass.
        this.manager.setWifiEnabled(this.manager.wifiEnabledState);
        // Cleared only after the revert, so syncWifi does not treat the revert itself as a new
        // toggle.
        this.manager.wifiSwitching = false;
    }
    final SystemLockManager manager;
    final boolean targetState;

}
