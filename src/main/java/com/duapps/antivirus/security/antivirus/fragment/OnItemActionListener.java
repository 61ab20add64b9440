/*
 * Receives a scan result item and its list position when an action occurs.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

public interface OnItemActionListener {
    public void onItemAction(ScanResultItem item,int position);
}
