/*
 * Pushes a row's checkbox changes into the ScanItem the row currently shows. The adapter repoints
 * it on every bind, and while no item is set, changes do nothing.
 */
package com.duapps.antivirus.security.antivirus.scanresult;

import android.widget.CompoundButton;

import com.duapps.antivirus.security.antivirus.scanitem.ScanItem;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    ScanItem item;
    public void setItem(ScanItem item) {
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (item != null) {
            item.setChecked(isChecked);
        }
    }
}
