/*
 * Client-side proxy that turns each ILockService call into a binder transaction on the remote
 * object. Every method first writes the interface descriptor token, then its arguments in order,
 * and sends a fixed transaction code. It rethrows any exception the service reported through
 * readException, then reads the result. Both parcels are recycled in finally whether or not the
 * call fails.
 */
package com.daldato.applock;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class LockServiceProxy implements ILockService {
    private IBinder remote;

    LockServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped remote binder, not this proxy.
        return remote;
    }

    @Override
    public boolean isValid() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            // The token must equal the descriptor the stub enforces, otherwise enforceInterface on
            // the service side rejects the call.
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            // Code 1 here and the codes below must match the cases in LockServiceStub.onTransact:
            // 2 is registerCallback, 3 getLockedPkgs, 4 checkPassword, 5 setPassword, 6
            // addLockedPkg and 7 removeLockedPkg.
            remote.transact(1, _data, _reply, 0);
            // readException must come before any result is read, because the stub writes the
            // exception status first.
            _reply.readException();
            // The stub writes 1 for true and 0 for false, and any nonzero value is read as true.
            _result = 0 != _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void registerCallback(IBinder token, String callerPkg) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            // The token is written before the package name, which matches the read order in the
            // stub.
            _data.writeStrongBinder(token);
            _data.writeString(callerPkg);
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public List<String> getLockedPkgs() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<String> _result;
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
            // Reads the list that the stub wrote with writeStringList; a null list written there
            // comes back as null.
            _result = _reply.createStringArrayList();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean checkPassword(String password) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            // A null password travels as a null string, and the service treats it as a non-match.
            _data.writeString(password);
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
            _result = 0 != _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void setPassword(String password) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            _data.writeString(password);
            remote.transact(5, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

    }

    @Override
    public void addLockedPkg(String pkg) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            _data.writeString(pkg);
            remote.transact(6, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

    }

    @Override
    public void removeLockedPkg(String pkg) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.daldato.applock.ILockService");
            _data.writeString(pkg);
            remote.transact(7, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
