package com.daldato.lazyswipe;

/** Told when the swipe service starts or stops running. */
public interface SwipeStateListener {
    void onStateChanged(boolean running);
}
