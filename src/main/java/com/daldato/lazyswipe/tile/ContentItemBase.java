/*
 * Base for items that show an add icon with no title and close the content view when clicked. The
 * icon is loaded once per instance and cached, and subclasses supply dismissPopup to close any
 * popup they open.
 */
package com.daldato.lazyswipe.tile;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.daldato.lazyswipe.DrawableIds;

public abstract class ContentItemBase implements ContentItem {

    private Context context;
    private Drawable icon;

    public ContentItemBase(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        if (icon == null)
            icon = context.getResources().getDrawable(DrawableIds.icon_add);
        return icon;
    }

    @Override
    public boolean isCloseOnClick() {
        return true;
    }

    public abstract void dismissPopup();
}
