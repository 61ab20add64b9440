/*
 * Declares one no-argument callback, onDone, for signalling completion.
 */
package com.duapps.antivirus.security.antivirus.fragment;

interface ScanCallback {
    public void onDone();
}
