/*
 * Hands the current mobile view to the pre-draw step, then points mobileView at the view now
 * holding the dragged item, so the pre-draw can show the old view and hide the new one.
 */
package com.daldato.lazyswipe.ui;

class ShowNextViewListener implements SizeCallback {
    final DragCurveGridView owner;

    ShowNextViewListener(DragCurveGridView owner) {
        this.owner = owner;
    }

    @Override
    public void onSizeReady(int width, int height) {
        assert (owner.mobileView != null);

        owner.getViewTreeObserver().addOnPreDrawListener(new ShowNextViewPreDraw(this, owner.mobileView, width, height));
        owner.mobileView = owner.getViewForId(owner.dragItemId);
    }
}
