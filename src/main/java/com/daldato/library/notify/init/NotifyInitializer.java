package com.daldato.library.notify.init;

import com.daldato.library.notify.dispatcher.NotifyDispatcher;

/** Starts the pushed-notification dispatcher (after NotifyManager.init). */
public final class NotifyInitializer {
    private NotifyInitializer() {
    }

    public static void initialize() {
        NotifyDispatcher.getInstance().init();
    }
}
