package com.duapps.antivirus.security.antivirus.fragment;

import android.view.View;

import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

/** The more-options menu of a result row was asked for. */
public interface OnMoreOptionListener {
    void onMoreOption(View v, ScanResultItem item, int pos);
}
