package com.duapps.antivirus.base;

/**
 * Starts the in-house SDKs (scenery, result card, landing page, grid, video) once per process.
 */
final class Dispatcher {
    private static final Dispatcher INSTANCE = new Dispatcher();
    private boolean started;

    static Dispatcher getInstance() {
        return INSTANCE;
    }

    synchronized void start() {
        if (!started) {
            started = true;
            DispatcherManager.init(AntivirusApp.getInstance());
        }
    }
}
