/*
 * Once the size is known, defers the reorder animation to the owner's next pre-draw pass.
 */
package com.daldato.lazyswipe.ui;

class ReplaceViewListener implements SizeCallback {
    final DragCurveGridView owner;

    ReplaceViewListener(DragCurveGridView owner) {
        this.owner = owner;
    }

    @Override
    public void onSizeReady(int width, int height) {
        owner.getViewTreeObserver().addOnPreDrawListener(new ReplaceViewPreDraw(this, width, height));
    }
}
