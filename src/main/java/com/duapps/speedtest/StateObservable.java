/*
 * Holds a finished flag and notifies observers on every set, even when the value has not changed.
 */
package com.duapps.speedtest;

import java.util.Observable;

public class StateObservable extends Observable {
    private boolean finished;

    public boolean isFinished() {
        return this.finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        setChanged();
        notifyObservers();
    }
}
