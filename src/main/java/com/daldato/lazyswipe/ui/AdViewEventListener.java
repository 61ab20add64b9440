/*
 * Callback that SwipeAdView invokes when a card drag begins.
 */
package com.daldato.lazyswipe.ui;

public interface AdViewEventListener {
    public void onDragStart();
}
