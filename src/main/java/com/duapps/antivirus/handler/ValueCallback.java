/*
 * Receives a value read from a remote config sub-key, or the default when the sub-key is absent.
 */
package com.duapps.antivirus.handler;

public interface ValueCallback<T> {
    void onValue(T value);
}
