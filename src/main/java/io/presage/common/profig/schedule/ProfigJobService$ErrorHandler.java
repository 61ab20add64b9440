package io.presage.common.profig.schedule;

import b.g.a.b_2;
import b.g.b.g;
import b.h_2;

/**
 * Ends the job when the sync task throws; the error itself is ignored.
 */
final class ProfigJobService$ErrorHandler extends g implements b_2 {

    ProfigJobService$ErrorHandler(ProfigJobService service) {
        super(1);
        this.service = service;
    }

    @Override
    public final Object a(Object error) {
        finishJob();
        return h_2.a;
    }

    private final void finishJob() {
        ProfigJobService.finishJob(service);
    }

    final ProfigJobService service;
}
