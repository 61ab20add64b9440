/*
 * Keeps a result item's selected flag in step with its checkbox, then passes the new checked state
 * and the item's type to the adapter.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.widget.CompoundButton;

class ResultItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScanResultAdapter adapter;
    final ScanResultItem item;

    ResultItemCheckListener(ScanResultAdapter adapter, ScanResultItem scanResultItem) {
        this.adapter = adapter;
        this.item = scanResultItem;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.item.setSelected(isChecked);
        this.adapter.onItemCheckedChanged(isChecked, this.item.getType());
    }
}
