/*
 * Brightness tile that picks one of four icons from the command's numeric state value; the label
 * is fixed.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;

import com.daldato.lazyswipe.DrawableIds;
import com.daldato.lazyswipe.StringResources;
import com.daldato.lazyswipe.command.SettingCommand;

public class BrightnessItem extends ToggleTileItem {

    public BrightnessItem(Context context, SettingCommand model) {
        super(context, model);
    }

    @Override
    protected int getIconRes() {
        int resId = DrawableIds.tile_brightness_auto;

        int brightness = model.getStateValue();
        // 120 stands for automatic brightness
        if (brightness == 120) {
            resId = DrawableIds.tile_brightness_auto;
        } else if (brightness >= 100) {
            resId = DrawableIds.tile_brightness_high;
        } else if (brightness >= 50) {
            resId = DrawableIds.tile_brightness_mid;
        } else {
            resId = DrawableIds.tile_brightness_low;
        }

        return resId;
    }

    @Override
    protected int getLabelRes() {
        return StringResources.item_brightness;
    }

}
