/*
 * Turns a completed bind to another package's core lock service into a working connection for
 * LockServiceManager. The binder is wrapped in a RemoteServiceProxy, this app registers itself
 * with it, and a DeathWatcher is linked; only then is the proxy published as the manager's
 * remoteService. If that setup fails, the connection unbinds itself and calls onBindFailed. That
 * hook is empty here, and LockServiceManager overrides it in anonymous subclasses to try the next
 * candidate.
 */
package com.daldato.applock;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.daldato.applock.b.LogUtil;

class CoreServiceConnection implements ServiceConnection {
    private static final String TAG = LockServiceManager.TAG;
    final LockServiceManager manager;
    private final String pkgName;

    CoreServiceConnection(LockServiceManager manager, String targetPkgName){
        this.manager = manager;
        this.pkgName = targetPkgName;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LogUtil.info(TAG, "onServiceConnected:" + componentName);
        // A false result covers both a null binder and a RemoteException. For a RemoteException,
        // onRemoteFailure has already cleared remoteService and reset prefs.
        if(!bindRemote(iBinder, pkgName)){
            LogUtil.debug(TAG, "unbindService and call next");
            manager.context.unbindService(CoreServiceConnection.this);
            onBindFailed();
        }
    }
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LogUtil.info(TAG, "onServiceDisconnected:" + componentName);
    }

    //try next service if need
    void onBindFailed(){
    }

    /**
     * remoteService is assigned last, so it becomes non-null only when registration and death
     * linking have both succeeded.
     */
    private boolean bindRemote(IBinder binder, String remotePkg){
        boolean success = false;
        if(binder != null){
            LogUtil.debug(TAG, "setRemoteInterface for remotePkg:"+remotePkg);
            RemoteServiceProxy proxy = new RemoteServiceProxy(manager, binder);
            try {
                proxy.registerCallback(new Binder(), manager.context.getPackageName());
                DeathWatcher deathWatcher = new DeathWatcher(manager);
                proxy.asBinder().linkToDeath(deathWatcher, 0);

                if(!remotePkg.equals(manager.prefs.getInitPackage())){
                    manager.prefs.setInitPackage(remotePkg);
                }

                manager.remoteService = proxy;
                success = true;
            }catch(RemoteException ex){
                manager.onRemoteFailure(ex);
            }
        }
        return success;
    }
}
