/*
 * Selects which lock screen LockIntentFactory builds and with which extras.
 */
package com.evsavel.duprivacylock.lock;

public enum LockMode {
    VERIFY,
    RESET,
    UNLOCKAPP,
    RESRT_PATTERN,
    RESET_PASSCODE
}
