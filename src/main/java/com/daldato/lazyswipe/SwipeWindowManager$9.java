package com.daldato.lazyswipe;

class SwipeWindowManager$9 implements Runnable {
    final SwipeWindowManager manager;

    SwipeWindowManager$9(SwipeWindowManager manager) {
        this.manager = manager;
    }

    public void run() {
        // Sets the listener that the manager creates for the ad manager.
        this.manager.adManager.setAdListener(this.manager.createAdListener());
    }
}
