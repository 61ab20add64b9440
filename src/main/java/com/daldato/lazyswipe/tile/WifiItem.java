/*
 * Wi-Fi toggle tile with a fixed label and an on or off icon from the command's enabled state.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.IdResources;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.command.SettingCommand;

public class WifiItem extends ToggleTileItem {

    public WifiItem(Context context, SettingCommand model) {
        super(context, model);
    }

    @Override
    protected int getIconRes() {
        return model.isEnabled() ? DrawableIds.tile_wifi_on
                : DrawableIds.tile_wifi_off;
    }

    @Override
    protected int getLabelRes() {
        return StringResources.item_wlan;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's icon is replaced by an in-progress image before toggling, so feedback
        // appears at once; without an icon child, only the toggle runs.
        ImageView imgIcon = (ImageView) v.findViewById(IdResources.image_icon);
        if (imgIcon != null) {
            imgIcon.setImageResource(DrawableIds.tile_wifi_operate);
        }
        super.onClick(v);
    }

}
