/*
 * Airplane-mode toggle tile: the command's enabled state picks the on or off icon, the label is
 * fixed, and clicking and tagging come from ToggleTileItem.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.command.SettingCommand;

public class AirplaneModeItem extends ToggleTileItem {

    public AirplaneModeItem(Context context, SettingCommand model) {
        super(context, model);
    }

    @Override
    protected int getIconRes() {
        return model.isEnabled() ? DrawableIds.tile_airplane_on
                : DrawableIds.tile_airplane_off;
    }

    @Override
    protected int getLabelRes() {
        return StringResources.item_airplane;
    }

}
