/*
 * Runs once before the next draw. It unregisters itself, animates the reorder, shows the view
 * captured by ShowNextViewListener, and hides the current mobile view if there is one; the frame
 * always proceeds.
 */
package com.daldato.lazyswipe.ui;

import android.view.View;
import android.view.ViewTreeObserver;

class ShowNextViewPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final ShowNextViewListener owner;
    private final View view;
    private final int x;
    private final int y;

    ShowNextViewPreDraw(ShowNextViewListener owner, View view, int x, int y) {
        this.owner = owner;
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean onPreDraw() {
        owner.owner.getViewTreeObserver().removeOnPreDrawListener(this);
        owner.owner.animateReorder(x, y);
        view.setVisibility(View.VISIBLE);
        if (owner.owner.mobileView != null) {
            owner.owner.mobileView.setVisibility(View.INVISIBLE);
        }
        return true;
    }
}
