package io.presage.common.profig.schedule;

import b.g.a.a_2;
import b.g.b.g;
import b.h_2;

/**
 * Ends the job once the sync task returns normally; runs on the main thread.
 */
final class ProfigJobService$CompletionHandler extends g implements a_2 {

    ProfigJobService$CompletionHandler(ProfigJobService service) {
        super(0);
        this.service = service;
    }

    @Override
    public final Object a_() {
        finishJob();
        return h_2.a;
    }

    private final void finishJob() {
        ProfigJobService.finishJob(service);
    }

    final ProfigJobService service;
}
