/*
 * GPS toggle tile: the command's enabled state selects the on or off icon, the label is fixed, and
 * click, tag and close behavior come from ToggleTileItem.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.command.SettingCommand;

public class GpsItem extends ToggleTileItem {

    public GpsItem(Context context, SettingCommand model) {
        super(context, model);
    }

    @Override
    protected int getIconRes() {
        return model.isEnabled() ? DrawableIds.tile_gps_on
                : DrawableIds.tile_gps_off;
    }

    @Override
    protected int getLabelRes() {
        return StringResources.item_gps;
    }

}
