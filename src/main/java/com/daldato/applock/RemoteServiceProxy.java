/*
 * Wraps the interface that LockServiceStub.asInterface returns for a binder, and guards every
 * operation except asBinder and isValid. Each guarded call first asks the service isValid and
 * throws a bare RemoteException when it returns false. Callers therefore handle an invalid service
 * and a failed transaction in the same catch, which in LockServiceManager leads to
 * onRemoteFailure.
 */
package com.daldato.applock;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

//proxy of remote lock service
class RemoteServiceProxy implements ILockService {
    private final ILockService service;
    final LockServiceManager manager;

    RemoteServiceProxy(LockServiceManager manager, IBinder binder){
        this.manager = manager;
        service = LockServiceStub.asInterface(binder);
    }

    /**
     * CoreServiceConnection links the DeathWatcher to the binder returned here.
     */
    @Override
    public IBinder asBinder(){
        return service.asBinder();
    }

    /**
     * Left unguarded because it is the check itself, so each guarded method makes two calls on the
     * service.
     */
    @Override
    public boolean isValid()
            throws RemoteException {
             return service.isValid();
    }

    @Override
    public void registerCallback(IBinder callback, String callingPkg) throws RemoteException {
        if(!isValid()){
            throw new RemoteException();
        }
        service.registerCallback(callback, callingPkg);
    }

    @Override
    public List<String> getLockedPkgs()
            throws RemoteException {
        if(!isValid()){
            throw new RemoteException();
        }
        return service.getLockedPkgs();
    }

    @Override
    public boolean checkPassword(String md5Password)
            throws RemoteException {
        if(!isValid()){
            throw new RemoteException();
        }
        return service.checkPassword(md5Password);
    }

    @Override
    public void setPassword(String md5Password)
            throws RemoteException {
        if(!isValid()){
            throw new RemoteException();
        }
        service.setPassword(md5Password);
    }

    @Override
    public void addLockedPkg(String targetPkg)
            throws RemoteException {
        if(!isValid()){
            throw new RemoteException();
        }
        service.addLockedPkg(targetPkg);

    }

    @Override
    public void removeLockedPkg(String targetPkg)
            throws RemoteException {
        if(!isValid()){
            throw new RemoteException();
        }
        service.removeLockedPkg(targetPkg);

    }
}
