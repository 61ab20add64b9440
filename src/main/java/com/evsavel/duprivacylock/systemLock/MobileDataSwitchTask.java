/*
 * Runs on its own thread, started by SystemLockManager.syncMobileData when real mobile data no
 * longer matches the remembered mobileDataEnabledState. It records "mobile_data". It then either
 * opens the unlock screen, or, if that screen is already up in front, resets the number lock and
 * collapses the status bar. Last, it forces mobile data back to the remembered state.
 */
package com.evsavel.duprivacylock.systemLock;

import android.util.Log;

import com.duapps.antivirus.R;

class MobileDataSwitchTask implements Runnable{

    MobileDataSwitchTask(SystemLockManager manager,boolean targetState){
        this.manager = manager;
        this.targetState = targetState;
    }
    @Override
    public void run() {
        // (任务：要根据mobile data此时的状态，展示解锁蒙版)
        Log.i(this.manager.TAG, "数据网络状态发生了切换,目标状态:" + targetState);
        this.manager.handleOperation("remember_operate_locks", "mobile_data");
        if (!this.manager.isOwnAppForeground()) {
            Log.i(this.manager.TAG, "数据网络,调起解锁界面");
            this.manager.showUnlockActivity(this.manager.context.getResources().getString(
                    R.string.system_lock_mobile_data));
        } else {
            Log.i(this.manager.TAG, "数据网络,无需调起解锁界面");
            this.manager.resetNumLock();
            // 收起通知栏
            SystemLockManager.collapseStatusBar(this.manager.context);
        }
        Log.i(this.manager.TAG, "先把数据网络状态恢复为:" + this.manager.mobileDataEnabledState);
        this.manager.setMobileDataEnabled(this.manager.mobileDataEnabledState);
        // Cleared only once setMobileDataEnabled has returned or timed out, so polling does not
        // treat the revert itself as a new toggle.
        this.manager.mobileDataSwitching = false;
    }
    final SystemLockManager manager;
    final boolean targetState;

}
