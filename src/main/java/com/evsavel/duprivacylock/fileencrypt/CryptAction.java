/*
 * Names the two operations, read back by ordinal from the activity's "action" extra.
 */
package com.evsavel.duprivacylock.fileencrypt;

public enum CryptAction {
    ENCRYPT,
    DECRYPT
}
