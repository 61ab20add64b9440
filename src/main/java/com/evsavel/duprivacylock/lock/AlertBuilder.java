/*
 * Receives binder transactions for the lock-util interface and hands each one to the abstract
 * AppContextHolder method that a concrete subclass implements. Each of codes 1 to 15 checks the
 * interface token, reads any string argument, calls one method and writes an empty exception
 * header. It then writes the result: booleans as int 1 or 0, counts as int, times as long.
 * INTERFACE_TRANSACTION answers with the descriptor, and any other code goes to Binder's default
 * handling. The argument and reply order for each code is the wire contract, so a client proxy
 * must match it exactly.
 */
package com.evsavel.duprivacylock.lock;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AlertBuilder extends Binder implements AppContextHolder {

    /**
     * Registers this object as the local implementation for the descriptor, so queryLocalInterface
     * in the same process returns it directly instead of going through a parcel.
     */
    public AlertBuilder() {
        this.attachInterface(this, "com.evsavel.duprivacylock.lock.ILockUtilService");
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean ok;
        switch (code) {
        case 1: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            boolean res = this.isEnabled();
            // The no-exception header must come before the result so the reading side can call
            // readException first and then read the int.
            reply.writeNoException();
            reply.writeInt((res) ? 1 : 0);
            ok = true;
            break;
        }
        case 2: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            // A null string written by the caller arrives as null and is passed on unchanged.
            String topPackageName = data.readString();
            this.setTopPackage(topPackageName);
            reply.writeNoException();
            ok = true;
            break;
        }
        case 3: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            String topPackageName = data.readString();
            boolean res = this.isTopPackageLocked(topPackageName);
            reply.writeNoException();
            reply.writeInt((res) ? 1 : 0);
            ok = true;
            break;
        }
        case 4: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            this.refresh();
            reply.writeNoException();
            ok = true;
            break;
        }
        case 5: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            int res = this.getLockState();
            reply.writeNoException();
            reply.writeInt(res);
            ok = true;
            break;
        }
        case 6: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            int res = this.getErrorCount();
            reply.writeNoException();
            reply.writeInt(res);
            ok = true;
            break;
        }
        case 7: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            int res = this.getRemainingAttempts();
            reply.writeNoException();
            reply.writeInt(res);
            ok = true;
            break;
        }
        case 8: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            this.clearErrors();
            reply.writeNoException();
            ok = true;
            break;
        }
        case 9: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            // The remaining lockout time travels as a 64-bit long; reading it as an int on the
            // other side would desynchronise the reply.
            long res = this.getInputEnableRemaining();
            reply.writeNoException();
            reply.writeLong(res);
            ok = true;
            break;
        }
        case 10: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            boolean res = this.isHideConnectLine();
            reply.writeNoException();
            reply.writeInt((res) ? 1 : 0);
            ok = true;
            break;
        }
        case 11: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            boolean res = this.isScreenOff();
            reply.writeNoException();
            reply.writeInt((res) ? 1 : 0);
            ok = true;
            break;
        }
        case 12: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            boolean res = this.isKeyguardLocked();
            reply.writeNoException();
            reply.writeInt((res) ? 1 : 0);
            ok = true;
            break;
        }
        case 13: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            long res = this.getLastScreenOffTime();
            reply.writeNoException();
            reply.writeLong(res);
            ok = true;
            break;
        }
        case 14: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            String topPackageName = data.readString();
            this.unlockPackage(topPackageName);
            reply.writeNoException();
            ok = true;
            break;
        }
        case 15: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockUtilService");
            this.clearState();
            reply.writeNoException();
            ok = true;
            break;
        }
        // Answers with the descriptor and no enforceInterface, because Binder's interface query
        // carries no token.
        case IBinder.INTERFACE_TRANSACTION: {
            reply.writeString("com.evsavel.duprivacylock.lock.ILockUtilService");
            ok = true;
            break;
        }
        default:
            ok = super.onTransact(code, data, reply, flags);
            break;
        }
        return ok;
    }

}
