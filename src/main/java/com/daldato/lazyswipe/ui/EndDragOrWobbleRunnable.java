package com.daldato.lazyswipe.ui;

/**
 * While in edit mode, ends the drag if only one item is left, otherwise resets the wobble.
 */
class EndDragOrWobbleRunnable implements Runnable {
    final DragCurveGridView owner;

    EndDragOrWobbleRunnable(DragCurveGridView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Does nothing once edit mode has ended, even if this was still posted.
        if (owner.editMode) {
            if (owner.mAdapter.getCount() == 1) {
                owner.endDrag();
            } else {
                owner.resetWobble();
            }
        }
    }
}
