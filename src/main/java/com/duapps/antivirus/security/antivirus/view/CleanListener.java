/*
 * Callback pair called when cleaning starts and when it stops.
 */
package com.duapps.antivirus.security.antivirus.view;

public interface CleanListener {
    void onStart();

    void onStop();
}
