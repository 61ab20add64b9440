/*
 * Posted by RippleDrawer after a press to invalidate its view, which starts the ripple's redraw
 * loop.
 */
package com.duapps.antivirus.trash.ui;

class InvalidateRunnable implements Runnable {

    final RippleDrawer helper;

    InvalidateRunnable(RippleDrawer helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.view.invalidate();
    }
}
