package com.evsavel.duprivacylock.lock;

/**
 * The ILockUtilService binder (transactions in AlertBuilder) under the names that
 * LockUtilService implements, one for each transaction in its order.
 */
public abstract class LockControlStub extends AlertBuilder {

    public abstract boolean isLockEnabled();

    public abstract void lockPackage(String packageName);

    public abstract boolean isPackageLocked(String packageName);

    public abstract void resetLock();

    public abstract int getLockType();

    public abstract int getFailCount();

    public abstract int getLockMode();

    public abstract void clearLock();

    public abstract long getLockTime();

    public abstract boolean isScreenLocked();

    public abstract boolean isLockVisible();

    public abstract boolean isFingerprintOn();

    public abstract long getTimeout();

    public abstract void onPackageChanged(String pkg);

    public abstract void notifyServiceStart();

    @Override
    public boolean isEnabled() {
        return isLockEnabled();
    }

    @Override
    public void setTopPackage(String topPackageName) {
        lockPackage(topPackageName);
    }

    @Override
    public boolean isTopPackageLocked(String topPackageName) {
        return isPackageLocked(topPackageName);
    }

    @Override
    public void refresh() {
        resetLock();
    }

    @Override
    public int getLockState() {
        return getLockType();
    }

    @Override
    public int getErrorCount() {
        return getFailCount();
    }

    @Override
    public int getRemainingAttempts() {
        return getLockMode();
    }

    @Override
    public void clearErrors() {
        clearLock();
    }

    @Override
    public long getInputEnableRemaining() {
        return getLockTime();
    }

    @Override
    public boolean isHideConnectLine() {
        return isScreenLocked();
    }

    @Override
    public boolean isScreenOff() {
        return isLockVisible();
    }

    @Override
    public boolean isKeyguardLocked() {
        return isFingerprintOn();
    }

    @Override
    public long getLastScreenOffTime() {
        return getTimeout();
    }

    @Override
    public void unlockPackage(String topPackageName) {
        onPackageChanged(topPackageName);
    }

    @Override
    public void clearState() {
        notifyServiceStart();
    }
}
