/*
 * Receives a configuration string from RemoteConfig's loaders and listeners, possibly more than
 * once.
 */
package com.duapps.antivirus.handler;

public interface StringCallback {
    void onResult(String value);
}
