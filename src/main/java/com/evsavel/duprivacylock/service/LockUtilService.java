/*
 * Exposes lock state to bound clients through a LockControlStub binder, and every bind receives
 * the same binder instance. Its methods forward to static calls on LockManager and related
 * helpers, except getTimeout, which returns a fixed 5.
 */
package com.evsavel.duprivacylock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.lock.AppLockRecorder;
import com.evsavel.duprivacylock.lock.LockControlStub;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.TimedUnlockStore;

public class LockUtilService extends Service {
    private LockControlStub binder = new LockControlStub() {

        @Override
        public boolean isLockEnabled() {
            return LockManager.isLockEnabled();
        }

        @Override
        public void lockPackage(String packageName) {
            LockManager.lockPackage(packageName);
        }

        @Override
        public boolean isPackageLocked(String packageName) {
            return LockManager.isPackageLocked(packageName);
        }

        @Override
        public void resetLock() {
            LockManager.resetLock();
            
        }

        @Override
        public int getLockType() {
            return LockManager.getLockType();
        }

        @Override
        public int getFailCount() {
            return LockManager.getFailCount();
        }

        // Answers with LockManager's remaining attempt count, not a separate mode value.
        @Override
        public int getLockMode() {
            return LockManager.getRemainingAttempts();
        }

        @Override
        public void clearLock() {
            LockManager.clearLock();
            
        }

        // Returns LockManager's remaining time before input is enabled again.
        @Override
        public long getLockTime() {
            
            return LockManager.getInputEnableRemaining();
        }

        @Override
        public boolean isScreenLocked() {
            return LockManager.isScreenLocked();
        }

        @Override
        public boolean isLockVisible() {
            return LockManager.isLockVisible();
        }

        @Override
        public boolean isFingerprintOn() {
            return LockManager.isFingerprintOn();
        }

        @Override
        public long getTimeout() {
            return 5L;
        }

        // Resets the package's timed-unlock state in TimedUnlockStore first, then records the
        // change with AppLockRecorder.
        @Override
        public void onPackageChanged(String pkg) {
            TimedUnlockStore.getInstance().resetUnlock(pkg);
            AppLockRecorder.getInstance().recordChange(pkg);
        }

        @Override
        public void notifyServiceStart() {
            // The service itself serves as the context for the lock check.
            BaseActivity.lockIfNeeded(LockUtilService.this);
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returning true asks the system to call onRebind when new clients later bind to the service.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }
}
