/*
 * Tile that toggles its command like the other toggle tiles and also sets bit 0 of the shared
 * settings flags when clicked. Once that bit is set, the icon switches from the show variant to
 * the plain one.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;
import android.view.View;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.command.SettingCommand;
import com.daldato.lazyswipe.utils.SwipeSettings;

/**
 * Swipe config item to configure swipe settings.
 *
 */
public class SwipeSettingsItem extends ToggleTileItem {

    public SwipeSettingsItem(Context context, SettingCommand model) {
        super(context, model);
    }

    @Override
    protected int getIconRes() {
        return (SwipeSettings.getInstance().getSettingsFlags() & 1) == 1
                ? DrawableIds.tile_swipe_settings
                : DrawableIds.tile_swipe_settings_show;
    }

    @Override
    protected int getLabelRes() {
        return StringResources.item_swipe_setting;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int settingValue = SwipeSettings.getInstance().getSettingsFlags();
        // Setting bit 0 is idempotent: flags 4 become 5, and 5 stays 5.
        settingValue = settingValue | 1;

        SwipeSettings.getInstance().setSettingsFlags(settingValue);
    }
}
