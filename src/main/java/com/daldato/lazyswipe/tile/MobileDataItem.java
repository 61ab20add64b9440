/*
 * Mobile data toggle tile with a fixed label and an icon taken from the command's state.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.command.SettingCommand;
import com.daldato.lazyswipe.utils.NetworkUtils;

public class MobileDataItem extends ToggleTileItem {

    public MobileDataItem(Context context, SettingCommand model) {
        super(context, model);
    }

    @Override
    protected int getIconRes() {
        // With no mobile network available, the off icon is shown regardless of what the command
        // reports.
        if (!NetworkUtils.isMobileNetworkAvailable(context)) {
            return DrawableIds.tile_mobile_off;
        }

        return model.isEnabled() ? DrawableIds.tile_mobile_on
                : DrawableIds.tile_mobile_off;
    }

    @Override
    protected int getLabelRes() {
        return StringResources.item_data;
    }

}
