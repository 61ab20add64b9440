package com.duapps.antivirus.security.antivirus.fragment;

/** The result list shows its rows. */
public interface OnListReadyListener {
    void onReady();
}
