package io.presage.common.profig.schedule;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Ends the job when the sync task throws; the error itself is ignored.
 */
final class ProfigJobService$ErrorHandler extends Lambda implements Function1 {

    ProfigJobService$ErrorHandler(ProfigJobService service) {
        super(1);
        this.service = service;
    }

    @Override
    public final Object invoke(Object error) {
        finishJob();
        return Unit.INSTANCE;
    }

    private final void finishJob() {
        ProfigJobService.finishJob(service);
    }

    final ProfigJobService service;
}
