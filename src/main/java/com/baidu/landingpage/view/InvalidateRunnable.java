/*
 * Runnable that calls invalidate on its owner RippleEffect's view, so a delayed post can trigger a
 * later redraw.
 */
package com.baidu.landingpage.view;

class InvalidateRunnable implements Runnable {

    final RippleEffect owner;

    InvalidateRunnable(final RippleEffect aowner) {
        this.owner = aowner;
    }

    @Override
    public void run() {
        this.owner.view.invalidate();
    }
}
