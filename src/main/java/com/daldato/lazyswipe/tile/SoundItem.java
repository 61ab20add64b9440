/*
 * Sound mode tile whose icon and label are both chosen from the command's numeric state value;
 * toggling is inherited from ToggleTileItem.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.command.SettingCommand;

public class SoundItem extends ToggleTileItem {

    public SoundItem(Context context, SettingCommand model) {
        super(context, model);
    }

    // State values: 1 vibrate, 2 ring, 3 silent
    @Override
    protected int getIconRes() {
        // Any value outside 1 to 3 keeps this default ring-on icon.
        int resId = DrawableIds.tile_ring_on;
        switch (model.getStateValue()) {

            case 3:

                resId = DrawableIds.tile_ring_off;
                break;

            case 1:

                resId = DrawableIds.tile_vibrate_on;
                break;

            case 2:

                resId = DrawableIds.tile_ring_on;
                break;
        }

        return resId;
    }

    @Override
    protected int getLabelRes() {
        // Unknown state values fall back to the plain sound label, matching the ring-on icon
        // chosen above.
        int resId = StringResources.item_sound;
        switch (model.getStateValue()) {

            case 3:

                resId = StringResources.item_sound_slient;
                break;

            case 1:

                resId = StringResources.item_sound_vibrate;
                break;

            case 2:

                resId = StringResources.item_sound;
                break;
        }

        return resId;
    }

}
