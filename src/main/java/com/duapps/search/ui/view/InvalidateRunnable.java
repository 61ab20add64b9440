/*
 * Runnable that asks for a redraw by invalidating its host's view field.
 */
package com.duapps.search.ui.view;

class InvalidateRunnable implements Runnable {

    final ClickHost host;

    InvalidateRunnable(ClickHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.view.invalidate();
    }
}
