/*
 * Runs once before the next draw. It unregisters itself, animates the reorder with the stored
 * values, makes the old mobile view visible again, and then looks up and hides the view now
 * holding the dragged item. Returning false cancels that frame when no such view is found.
 */
package com.daldato.lazyswipe.ui;

import android.view.View;
import android.view.ViewTreeObserver;

class ReplaceViewPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final ReplaceViewListener owner;
    private final int x;
    private final int y;

    ReplaceViewPreDraw(ReplaceViewListener owner, int x, int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean onPreDraw() {
        owner.owner.getViewTreeObserver().removeOnPreDrawListener(this);

        owner.owner.animateReorder(x, y);

        assert (owner.owner.mobileView != null);
        owner.owner.mobileView.setVisibility(View.VISIBLE);

        owner.owner.mobileView = owner.owner.getViewForId(owner.owner.dragItemId);

        assert (owner.owner.mobileView != null);
        if (owner.owner.mobileView != null) {
            owner.owner.mobileView.setVisibility(View.INVISIBLE);
            return true;
        }

        return false;
    }
}
