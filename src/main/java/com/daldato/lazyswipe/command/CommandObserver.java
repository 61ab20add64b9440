/*
 * Forwards java.util.Observable notifications to a GprsCommand's listener, reporting on as 1 and
 * off as 0.
 */
package com.daldato.lazyswipe.command;

import java.util.Observable;
import java.util.Observer;

final class CommandObserver implements Observer {

    final GprsCommand command;

    CommandObserver(GprsCommand command) {
        this.command = command;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (command.listener != null) {
            // The return value is discarded; the next line reads the enabled field instead.
            command.isEnabled();
            int state = command.enabled ? 1 : 0;
            command.listener.onStateChanged(command, state, state);
        }
    }

}
