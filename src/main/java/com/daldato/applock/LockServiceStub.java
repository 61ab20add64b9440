/*
 * Server-side binder base for ILockService. It registers itself as the local interface for its
 * descriptor and decodes incoming transactions into calls on the abstract ILockService methods
 * that a subclass supplies. Each case checks the descriptor, reads arguments in the order the
 * proxy wrote them, calls the method, then writes a no-exception marker followed by any result.
 * asInterface returns the local object within the same process and a LockServiceProxy otherwise.
 */
package com.daldato.applock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class LockServiceStub extends Binder implements ILockService {

    public LockServiceStub() {
        // Attaching the interface lets queryLocalInterface in asInterface return this object
        // directly when client and service share a process.
        attachInterface(this, "com.daldato.applock.ILockService");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers the standard descriptor query without running any method.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.daldato.applock.ILockService");
                return true;
            case 1:
                // enforceInterface throws SecurityException when the caller's token does not match
                // the descriptor.
                data.enforceInterface("com.daldato.applock.ILockService");
                boolean _result = this.isValid();
                reply.writeNoException();
                // Booleans travel as ints, 1 for true and 0 for false, which is what the proxy
                // reads.
                reply.writeInt(_result ? 1 : 0);
                return true;
            case 2:
                data.enforceInterface("com.daldato.applock.ILockService");
                IBinder _arg0;
                _arg0 = data.readStrongBinder();
                java.lang.String _arg1;
                _arg1 = data.readString();
                this.registerCallback(_arg0, _arg1);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.daldato.applock.ILockService");
                List<String> _result1 = this.getLockedPkgs();
                reply.writeNoException();
                reply.writeStringList(_result1);
                return true;
            case 4:
                data.enforceInterface("com.daldato.applock.ILockService");
                java.lang.String _arg2;
                _arg2 = data.readString();
                boolean _result2 = this.checkPassword(_arg2);
                reply.writeNoException();
                reply.writeInt(_result2 ? 1 : 0);
                return true;
            case 5:
                data.enforceInterface("com.daldato.applock.ILockService");
                // _arg2 is reused for the single string argument of codes 4 to 7.
                _arg2 = data.readString();
                this.setPassword(_arg2);
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("com.daldato.applock.ILockService");
                _arg2 = data.readString();
                this.addLockedPkg(_arg2);
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface("com.daldato.applock.ILockService");
                _arg2 = data.readString();
                this.removeLockedPkg(_arg2);
                reply.writeNoException();
                return true;
        }
        // Codes not handled above go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Cast an IBinder object into an com.daldato.applock.ILockService interface,
     * generating a proxy if needed.
     */
    public static com.daldato.applock.ILockService asInterface(IBinder obj) {
        if ((obj==null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.daldato.applock.ILockService");
        if (((iin!=null)&&(iin instanceof com.daldato.applock.ILockService))) {
            return ((com.daldato.applock.ILockService)iin);
        }
        // Wraps a binder from another process so that each call goes through transact.
        return new LockServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

}
