/*
 * Dispatches binder transactions for the lock-app interface to the abstract SceneItem methods that
 * a subclass supplies. Codes 1 to 9 each verify the interface token, read arguments in order, call
 * one method and write a no-exception header before the result. String arrays are written whole
 * and booleans as int 1 or 0. Intents go out as a presence int followed by the flattened Intent,
 * with 0 standing for null. Unknown codes fall back to Binder.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class AlertViewException extends Binder implements SceneItem {

    /**
     * Binds the descriptor to this object so a same-process lookup of the interface gets this
     * instance without marshalling.
     */
    public AlertViewException() {
        this.attachInterface(this, "com.evsavel.duprivacylock.lock.ILockAppService");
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
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockAppService");
            String[] res = getLockedPackages();
            reply.writeNoException();
            reply.writeStringArray(res);
            ok = true;
            break;
        }
        case 2: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockAppService");
            Intent res = this.getLockIntent();
            reply.writeNoException();
            // The leading 1 tells the reader an Intent follows; PARCELABLE_WRITE_RETURN_VALUE
            // marks it as a return value rather than an argument.
            if (res != null) {
                reply.writeInt(1);
                res.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                // Only the 0 flag is written for null, so the reader must check it before
                // unparcelling.
                reply.writeInt(0);
            }
            ok = true;
            break;
        }
        case 3: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockAppService");
            Intent res = this.getSettingsIntent();
            reply.writeNoException();
            if (res != null) {
                reply.writeInt(1);
                res.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            ok = true;
            break;
        }
        case 4: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockAppService");
            Intent res = this.getMainIntent();
            reply.writeNoException();
            if (res != null) {
                reply.writeInt(1);
                res.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            ok = true;
            break;
        }
        case 5: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockAppService");
            boolean res = this.isLockEnabled();
            reply.writeNoException();
            reply.writeInt((res) ? 1 : 0);
            ok = true;
            break;
        }
        case 6: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockAppService");
            // Arguments are read in the order the client wrote them: the package name first, then
            // the lock flag as an int where any nonzero value means true, so 2 reads as true.
            String pkg = data.readString();
            boolean lock = data.readInt() != 0;
            boolean res = this.setPackageLocked(pkg, lock);
            reply.writeNoException();
            reply.writeInt((res) ? 1 : 0);
            ok = true;
            break;
        }
        case 7: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockAppService");
            // The array is written as returned; writeStringArray encodes null as length -1.
            String[] res = getRecommendedPackages();
            reply.writeNoException();
            reply.writeStringArray(res);
            ok = true;
            break;
        }
        case 8: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockAppService");
            String pkg = data.readString();
            boolean res = this.isPackageLocked(pkg);
            reply.writeNoException();
            reply.writeInt((res) ? 1 : 0);
            ok = true;
            break;
        }
        case 9: {
            data.enforceInterface("com.evsavel.duprivacylock.lock.ILockAppService");
            String pkg = data.readString();
            boolean res = this.isPackageIgnored(pkg);
            reply.writeNoException();
            reply.writeInt((res) ? 1 : 0);
            ok = true;
            break;
        }
        // Answers with the descriptor and skips the token check that the numbered codes perform.
        case IBinder.INTERFACE_TRANSACTION: {
            reply.writeString("com.evsavel.duprivacylock.lock.ILockAppService");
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
