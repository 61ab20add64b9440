/*
 * Tracks one Taboola ad item: its view, its index in the ad list, and whether its appearance has
 * been reported. It also tests whether the item overlaps its owner's parent on screen.
 */
package com.duapps.antivirus.card.ui;

import android.graphics.Rect;
import android.view.View;

class TaboolaItemHolder {
    boolean reported;
    View itemView;
    Rect visibleRect;
    final TaboolaAdView owner;

    int          position;

    TaboolaItemHolder(TaboolaAdView owner, View view, int position) {
        this.owner = owner;
        this.itemView = view;
        this.position = position;
        visibleRect = new Rect();
        reported = false;
    }

    boolean isVisibleOnScreen() {
        itemView.getGlobalVisibleRect(visibleRect);
        // The item's top and bottom are copied out first, because visibleRect is reused for the
        // parent's rectangle next.
        int top = visibleRect.top;
        int bottom = visibleRect.bottom;
        ((View)owner.getParent()).getGlobalVisibleRect(visibleRect);
        // Returns true when either edge of the item lies inside the parent's visible rectangle.
        // For example, a parent at 100 to 900 and an item at 850 to 900 gives true from the top
        // edge.
        return top >= visibleRect.top && top <= visibleRect.bottom
                || bottom >= visibleRect.top && bottom <= visibleRect.bottom;

    }
}
