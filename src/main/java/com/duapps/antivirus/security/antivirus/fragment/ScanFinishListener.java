package com.duapps.antivirus.security.antivirus.fragment;

/** The visible scan has ended and its results may be shown. */
public interface ScanFinishListener {
    void onFinish();
}
