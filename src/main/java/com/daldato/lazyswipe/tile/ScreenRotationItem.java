/*
 * Screen rotation toggle tile: the on or off icon follows the command's enabled state, the label
 * is fixed, and clicks toggle the command through ToggleTileItem.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.command.SettingCommand;

public class ScreenRotationItem extends ToggleTileItem {

    public ScreenRotationItem(Context context, SettingCommand model) {
        super(context, model);
    }

    @Override
    protected int getIconRes() {
        return model.isEnabled() ? DrawableIds.tile_screen_rotation_on
                : DrawableIds.tile_screen_rotation_off;
    }

    @Override
    protected int getLabelRes() {
        return StringResources.item_rotation;
    }

}
