/*
 * Declares the calls served over the lock-util binder: lock and enable state, the foreground
 * package, wrong-attempt counts and lockout time, and screen and keyguard state. AlertBuilder maps
 * transaction codes onto these methods.
 */
package com.evsavel.duprivacylock.lock;

import android.os.IInterface;

public interface AppContextHolder extends IInterface {
    boolean isEnabled();

    boolean isTopPackageLocked(String topPackageName);

    void refresh();

    int getLockState();

    void clearState();

    void setTopPackage(String topPackageName);

    int getErrorCount();

    int getRemainingAttempts();

    void unlockPackage(String topPackageName);

    void clearErrors();

    long getInputEnableRemaining();

    boolean isHideConnectLine();

    boolean isScreenOff();

    boolean isKeyguardLocked();

    long getLastScreenOffTime();

}
