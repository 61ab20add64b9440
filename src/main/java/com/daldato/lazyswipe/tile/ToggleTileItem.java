/*
 * Base for tiles backed by a SettingCommand. Title and icon are resolved on every call from the
 * resource ids that subclasses return, so they reflect the command's current state. The command's
 * name serves as the tag, clicks toggle it, and the content view stays open.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.daldato.lazyswipe.command.SettingCommand;

public abstract class ToggleTileItem implements ContentItem {

    protected Context context;
    protected SettingCommand model;

    public ToggleTileItem(Context context, SettingCommand model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public String getTitle() {
        return this.context.getString(getLabelRes());
    }

    @Override
    public Drawable getIcon() {
        return this.context.getResources().getDrawable(getIconRes());
    }

    @Override
    public Object getTag() {
        return model.getName();
    }

    @Override
    public boolean isCloseOnClick() {
        return false;
    }

    @Override
    public void onClick(View v) {
        model.toggle();
    }

    protected abstract int getLabelRes();

    protected abstract int getIconRes();
}
