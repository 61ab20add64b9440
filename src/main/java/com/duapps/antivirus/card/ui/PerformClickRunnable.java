/*
 * Delivers a click from MaterialRippleLayout unless suppressClick is set. It goes to the parent
 * AdapterView as an item click, else to the stored AdapterView if useStoredAdapterView is set,
 * else to the content view.
 */
package com.duapps.antivirus.card.ui;

import android.widget.AdapterView;

class PerformClickRunnable implements Runnable
{
    final MaterialRippleLayout layout;

    PerformClickRunnable(MaterialRippleLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (!layout.suppressClick) {
            if (layout.getParent() instanceof AdapterView) {
                clickAdapterItem((AdapterView<?>) layout.getParent());
            } else if (layout.useStoredAdapterView) {
                clickAdapterItem(layout.getStoredAdapterView());
            } else {
                layout.contentView.performClick();
            }
        }
    }

    private void clickAdapterItem(AdapterView<?> adapterView) {
        int position = adapterView.getPositionForView(layout);
        // id is 0 when the AdapterView has no adapter. No click is performed if the layout's
        // position is INVALID_POSITION.
        long id = adapterView.getAdapter() == null ? 0 : adapterView.getAdapter().getItemId(position);
        if (position != AdapterView.INVALID_POSITION) {
            adapterView.performItemClick(layout, position, id);
        }
    }
}
