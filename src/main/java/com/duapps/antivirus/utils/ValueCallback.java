package com.duapps.antivirus.utils;

/**
 * Receives the value published under a key.
 */
public interface ValueCallback {
    void onValue(String value);
}
