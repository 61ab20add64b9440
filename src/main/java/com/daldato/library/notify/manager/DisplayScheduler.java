package com.daldato.library.notify.manager;

import com.daldato.library.notify.dispatcher.NotifyDispatcher;

/** Asks the dispatcher to show the items that are due (after a time or network change, or a fetch). */
public final class DisplayScheduler {
    private DisplayScheduler() {
    }

    public static void reschedule() {
        NotifyDispatcher.getInstance().postAction(NotifyDispatcher.ACTION_DISPLAY);
    }
}
