/*
 * Reacts to the remote service process dying by unlinking itself and clearing the manager's
 * remoteService so that new binds are allowed again. It then rebinds through bindDefaultService.
 */
package com.daldato.applock;

import android.os.IBinder;

import com.daldato.applock.b.LogUtil;

class DeathWatcher implements IBinder.DeathRecipient {
    final LockServiceManager manager;

    DeathWatcher(LockServiceManager manager){
        this.manager = manager;
    }

    @Override
    public void binderDied() {
        LogUtil.debug(LockServiceManager.TAG, "RemoteService binderDied");
        if(manager.remoteService != null){
            manager.remoteService.asBinder().unlinkToDeath(this, 0);
            manager.remoteService = null;
        }
        manager.bindDefaultService();
    }
}
