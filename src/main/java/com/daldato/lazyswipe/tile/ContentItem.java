package com.daldato.lazyswipe.tile;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One tile in the swipe panel, giving its title, icon, identifying tag and click behaviour.
 */
public interface ContentItem {

    /**
     * @return the title of this item, null if no title specified.
     */
    public String getTitle();

    /**
     * @return the icon of this item
     */
    public Drawable getIcon();

    /**
     * Should close the content view after onClick callback triggered?
     *
     * @return true to close, false to disable auto close.
     */
    public boolean isCloseOnClick();

    /**
     * Return an id for the tile.
     */
    public Object getTag();

    /**
     * Call when the tile clicked.
     */
    public void onClick(View v);
}
