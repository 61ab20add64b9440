/*
 * Single-method hook through which code is told that some work has finished.
 */
package com.duapps.antivirus.base;

public interface Callback {
    void onComplete();
}
