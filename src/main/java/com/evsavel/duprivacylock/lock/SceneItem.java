/*
 * Declares the calls served over the lock-app binder: the locked and recommended package lists,
 * per-package locked and ignored checks, three Intents, the enable state and a setter for a
 * package's locked flag. AlertViewException maps transaction codes onto them.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

public interface SceneItem extends IInterface {

    String[] getLockedPackages() throws RemoteException;

    boolean isPackageLocked(String s) throws RemoteException;

    Intent getLockIntent() throws RemoteException;

    boolean isPackageIgnored(String s) throws RemoteException;

    Intent getSettingsIntent() throws RemoteException;

    Intent getMainIntent() throws RemoteException;

    boolean isLockEnabled() throws RemoteException;

    String[] getRecommendedPackages() throws RemoteException;

    boolean setPackageLocked(String pkg, boolean currentlyLocked) throws RemoteException;

}
