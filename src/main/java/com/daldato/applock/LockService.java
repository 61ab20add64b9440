/*
 * Bound Android service that exposes lock settings through a LockServiceStub. Every binder method
 * except isValid first runs isCallerValid and throws RemoteException when it fails. It then reads
 * or writes the password and the locked package set in AppLockPrefs. registerCallback watches a
 * caller's binder and restarts that caller's core service when its process dies. onStartCommand
 * handles the CORE_SERVICE action by binding to the supplied init package, but only if that
 * package shares this application's signature.
 */
package com.daldato.applock;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.daldato.applock.a.CmsPullScheduler;
import com.daldato.applock.b.AppLockPrefs;
import com.daldato.applock.b.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class LockService extends Service {

    /**
     * the tag for logging
     */
    private static final String TAG = "LockService";

    /**
     * the binder stub instance
     */
    private final LockServiceStub binder = new LockServiceStub() {

        @Override
        public boolean isValid() throws RemoteException {
            LogUtil.info(TAG, "isValid called");
            // Unlike the other methods, this returns the validity result instead of throwing, so a
            // client can test validity without an exception.
            return isCallerValid();
        }

        @Override
        public void registerCallback(final IBinder token, final String callerPkg) throws RemoteException {
            LogUtil.info(TAG, "registerCallback called for pkg:" + callerPkg);
            if (!isCallerValid()) {
                throw new RemoteException();
            }

            // With a null token nothing is watched and the call simply returns.
            if (token != null) {
                token.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        // caller process is dead
                        LogUtil.info(TAG, "binderDied of " + callerPkg);

                        // start the caller's core service again
                        Intent intent = new Intent("com.daldato.applock.CORE_SERVICE");
                        intent.setPackage(callerPkg);
                        LockService.this.startService(intent);

                        // Unlinking inside binderDied drops this recipient, so it is not kept
                        // attached to the dead binder.
                        token.unlinkToDeath(this, 0);
                    }
                }, 0);
            }
        }

        // A caller is valid only when three checks pass in order: an init package is saved, that
        // package is this service's own package, and the calling uid's signature matches this
        // process's uid. The first check that fails is logged and makes the result false.
        // Binder.getCallingUid gives the remote caller only while a transaction is being handled,
        // and that holds here because every use of this method is inside a binder method.
        private boolean isCallerValid() {
            boolean valid = false;

            AppLockPrefs prefs = AppLockPrefs.getInstance();
            String initPkg = prefs.getInitPackage();
            String servicePackage = LockService.this.getPackageName();

            if (TextUtils.isEmpty(initPkg)) {
                LogUtil.debug(TAG, "invalid because of null initPkg");
            } else if (!initPkg.equals(servicePackage)) {
                LogUtil.debug(TAG, "invalid because of NOT CORE_SERVICE");
            } else if (LockService.this.getPackageManager().checkSignatures(Binder.getCallingUid(),
                    Process.myUid()) != PackageManager.SIGNATURE_MATCH) {
                LogUtil.debug(TAG, "invalid because of caller signature");
            } else {
                valid = true;
            }

            return valid;
        }

        @Override
        public List<String> getLockedPkgs() throws RemoteException {
            LogUtil.info(TAG, "getLockedPkgs called");
            if (!isCallerValid()) {
                throw new RemoteException();
            }

            AppLockPrefs prefs = AppLockPrefs.getInstance();
            Set<String> pkgs = prefs.getLockedPackages();
            // The set is copied into a list and sorted, so callers get alphabetical order
            // regardless of the set's iteration order.
            List<String> list = new ArrayList<String>(pkgs);
            Collections.sort(list);
            return list;
        }

        @Override
        public boolean checkPassword(String password) throws RemoteException {
            LogUtil.info(TAG, "checkLockedPwd called");
            if (!isCallerValid()) {
                throw new RemoteException();
            }

            boolean result = false;
            // A null password is never a match, even when no password is stored.
            if (password != null) {
                AppLockPrefs prefs = AppLockPrefs.getInstance();
                String current = prefs.getPassword();
                result = password.equals(current);
            }

            return result;
        }

        @Override
        public void addLockedPkg(String pkg) throws RemoteException {
            LogUtil.info(TAG, "addLockedPkg called");
            if (!isCallerValid()) {
                throw new RemoteException();
            }

            AppLockPrefs prefs = AppLockPrefs.getInstance();
            // add to the lock list
            Set<String> pkgs = prefs.getLockedPackages();
            // The set is written back with setLockedPackages. Adding a package that is already
            // present leaves the contents unchanged.
            pkgs.add(pkg);
            prefs.setLockedPackages(pkgs);
        }

        @Override
        public void removeLockedPkg(String pkg) throws RemoteException {
            LogUtil.info(TAG, "removeLockedPkg called");
            if (!isCallerValid()) {
                throw new RemoteException();
            }

            AppLockPrefs prefs = AppLockPrefs.getInstance();
            // remove from locked list
            Set<String> pkgs = prefs.getLockedPackages();
            // Removing a package that is not locked leaves the contents unchanged, but the set is
            // still written back.
            pkgs.remove(pkg);
            prefs.setLockedPackages(pkgs);
        }

        @Override
        public void setPassword(String password) throws RemoteException {
            LogUtil.info(TAG, "setLockedPwd called");
            if (!isCallerValid()) {
                throw new RemoteException();
            }

            AppLockPrefs prefs = AppLockPrefs.getInstance();
            prefs.setPassword(password);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.info(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.info(TAG, "onBind");
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            LogUtil.info(TAG, "onStartCommand:" + startId);

            // Only intents with the CORE_SERVICE action are acted on. Other intents, and a null
            // intent, fall through to the default return.
            if (intent != null && "com.daldato.applock.CORE_SERVICE".equals(intent.getAction())) {
                String initPkg = intent.getStringExtra("extra_init_pkg_fs");
                LogUtil.debugFormat(TAG, "onStartCommand: initPkg:%s", new Object[]{initPkg});

                // The init package is bound only when it is signed with the same certificate as
                // this package. When it is a different package, the local CmsPull scheduler is
                // also stopped.
                if (initPkg != null && getPackageManager().checkSignatures(initPkg, getPackageName())
                        == PackageManager.SIGNATURE_MATCH) {
                    LockServiceManager.getInstance().bindService2(initPkg);
                    if (!initPkg.equals(getPackageName())) {
                        CmsPullScheduler.getInstance().stop();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so this method still returns the superclass
            // result.
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.info(TAG, "onUnbind");
        return super.onUnbind(intent);
    }
}
