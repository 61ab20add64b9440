/*
 * Receives the clicked view, its scan result item and the item's position.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.view.View;

import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

public interface OnItemClickListener {
    public void onItemClick(View view, ScanResultItem item, int position);
}
