package com.daldato.b;

/** Told on the main thread when the foreground app changes. */
public interface TopAppListener {
    void onPackagesEntered(String[] packages);

    void onPackagesLeft(String[] packages);
}
