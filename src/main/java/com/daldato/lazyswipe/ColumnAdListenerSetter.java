/*
 * Runnable that, when run, gives the manager's ad manager a fresh ad listener built by the manager
 * itself.
 */
package com.daldato.lazyswipe;

class ColumnAdListenerSetter implements Runnable {
    final SwipeWindowManager manager;

    ColumnAdListenerSetter(SwipeWindowManager manager) {
        this.manager = manager;
    }

    public void run() {
        this.manager.adManager.setAdListener(this.manager.createAdListener());
    }
}
