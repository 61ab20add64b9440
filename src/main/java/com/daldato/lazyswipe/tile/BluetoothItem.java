/*
 * Bluetooth toggle tile whose icon reflects the command's enabled state. On click it first swaps
 * the tapped view's icon to an in-progress image, then lets ToggleTileItem toggle the command.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.command.SettingCommand;

public class BluetoothItem extends ToggleTileItem {

    public BluetoothItem(Context context, SettingCommand model) {
        super(context, model);
    }

    @Override
    protected int getIconRes() {
        return model.isEnabled() ? DrawableIds.tile_bluetooth_on
                : DrawableIds.tile_bluetooth_off;
    }

    @Override
    protected int getLabelRes() {
        return StringResources.item_bluetooth;
    }

    @Override
    public void onClick(View v) {
        // Set wait icon
        ImageView imgIcon = (ImageView) v.findViewById(IdResources.image_icon);
        // If the clicked view has no icon child, the toggle still runs without the interim image.
        if (imgIcon != null) {
            imgIcon.setImageResource(DrawableIds.tile_bluetooth_operate);
        }
        // Call after setting wait icon
        super.onClick(v);
    }

}
