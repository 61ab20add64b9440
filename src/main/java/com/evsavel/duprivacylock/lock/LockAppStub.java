package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.os.RemoteException;

/**
 * The ILockAppService binder (transactions in AlertViewException) under the names that
 * LockAppRemoteService implements, one for each transaction in its order.
 */
public abstract class LockAppStub extends AlertViewException {

    public abstract Intent getVerifyPasswordIntent() throws RemoteException;

    public abstract Intent getResetPasswordIntent() throws RemoteException;

    public abstract Intent getForceVerifyIntent() throws RemoteException;

    public abstract boolean isPasswordSet() throws RemoteException;

    public abstract String[] getLauncherPackages() throws RemoteException;

    public abstract boolean hasLauncherActivity(String packageName) throws RemoteException;

    @Override
    public Intent getLockIntent() throws RemoteException {
        return getVerifyPasswordIntent();
    }

    @Override
    public Intent getSettingsIntent() throws RemoteException {
        return getResetPasswordIntent();
    }

    @Override
    public Intent getMainIntent() throws RemoteException {
        return getForceVerifyIntent();
    }

    @Override
    public boolean isLockEnabled() throws RemoteException {
        return isPasswordSet();
    }

    @Override
    public String[] getRecommendedPackages() throws RemoteException {
        return getLauncherPackages();
    }

    @Override
    public boolean isPackageIgnored(String pkg) throws RemoteException {
        return hasLauncherActivity(pkg);
    }
}
