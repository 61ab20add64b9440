/*
 * Click handler that flips one entry's selection, redraws the list, and keeps the owner's
 * selected-size total and its label in step.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.view.View;

class ItemToggleListener implements View.OnClickListener {
    final ScanItemAdapter adapter;
    final ScanItemEntry item;

    ItemToggleListener(ScanItemAdapter adapter, ScanItemEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.selected = !item.selected;
        adapter.notifyDataSetChanged();
        // Branches on the new state: unselecting an entry of size 200 subtracts 200.
        if (item.selected) {
            adapter.owner.selectedSize += item.size;
        } else {
            adapter.owner.selectedSize -= item.size;
        }
        adapter.owner.selectedSizeText.setText("" + (int) adapter.owner.selectedSize);
    }
}
