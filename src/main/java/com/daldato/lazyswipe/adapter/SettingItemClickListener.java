/*
 * Handles a tap on a settings row. It is built on each bind with the row position and an enabled
 * flag taken from the row's title. Type 1 rows skip the item's own click handling. A disabled row
 * shows a toast and returns without notifying the listener. An enabled row runs the item's onClick
 * and then reports the item type.
 */
package com.daldato.lazyswipe.adapter;

import android.view.View;
import android.widget.Toast;

import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.settings.item.SettingItem;
import com.daldato.lazyswipe.settings.item.TriggerAreaItem;
import com.daldato.lazyswipe.utils.SwipeSettings;

class SettingItemClickListener implements View.OnClickListener {
    final SettingMenuAdapter adapter;
    private boolean enabled = true;
    private int position = 0;

    public SettingItemClickListener(SettingMenuAdapter adapter, boolean enable, int position) {
        this.adapter = adapter;
        this.enabled = enable;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The item is looked up when the tap happens, using the position captured at bind time.
        SettingItem item = (SettingItem) adapter.items.get(position);
        // type 1 is the indicator row
        if (item.getType() != 1) {
            if (!enabled) {
                // Example: smart switch on, trigger-area mode 1, tapped TriggerAreaItem: the tap
                // is dropped with no toast and no listener call.
                if (SwipeSettings.getInstance().isSmartSwitchOn() && item instanceof TriggerAreaItem &&
                        SwipeSettings.getInstance().getTriggerAreaMode() == 1) {
                    return;
                }
                Toast.makeText(adapter.context, StringResources.smart_settings_open_switch, Toast.LENGTH_SHORT).show();
                return;
            }

            // Runs only for enabled rows that are not type 1.
            item.onClick(adapter.context, adapter, view);
        }

        // Type 1 rows reach here too, so the listener still hears about them.
        if (adapter.listener != null) {
            adapter.listener.onSelected(item.getType());
        }
    }
}
