/*
 * Binder interface for the lock service, covering caller registration, a validity check, password
 * check and update, and reading and editing the locked package list. Every method can throw
 * RemoteException across the process boundary.
 */
package com.daldato.applock;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ILockService extends IInterface {
	void registerCallback(IBinder token, String callerPkg) throws RemoteException;
	boolean isValid() throws RemoteException;
	boolean checkPassword(String password) throws RemoteException;
	List<String> getLockedPkgs() throws RemoteException;
	void setPassword(String password) throws  RemoteException;
	void addLockedPkg(String pkg) throws  RemoteException;
	void removeLockedPkg(String pkg) throws  RemoteException;
}
