package com.evsavel.duprivacylock.pretend;

/**
 * The host of a LockFingerFragment, told which fake fingerprint button (its view id) was pressed.
 */
public interface LockFingerListener {
    void onFingerKey(int key);
}
