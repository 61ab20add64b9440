/*
 * Runnable that calls ClickHost.onClick with its target host, then performs a click on the view
 * ClickHost.findTargetView returns for that target.
 */
package com.duapps.search.ui.view;

public final class ClickRunnable implements Runnable {

    final ClickHost host;
    private final ClickHost target;

    public ClickRunnable(ClickHost host, ClickHost innerHost) {
        this.host = host;
        this.target = innerHost;
    }

    @Override
    public final void run() {
        ClickHost.onClick(target);
        ClickHost.findTargetView(target).performClick();
    }
}
