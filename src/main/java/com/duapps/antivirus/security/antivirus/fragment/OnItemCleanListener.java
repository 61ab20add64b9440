package com.duapps.antivirus.security.antivirus.fragment;

import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

/** A result row was chosen for cleaning. */
public interface OnItemCleanListener {
    void onItemClean(ScanResultItem item, int pos);
}
