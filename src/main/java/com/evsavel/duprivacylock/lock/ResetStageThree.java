/*
 * Steps of a password reset, in order: verify old, enter new, confirm new, done.
 */
package com.evsavel.duprivacylock.lock;

enum ResetStageThree {

    VERIFY_OLD_PWD,
    INPUT_NEW_PWD,
    VERIFY_NEW_PWD,
    NEW_PWD_SET_DONE
}
