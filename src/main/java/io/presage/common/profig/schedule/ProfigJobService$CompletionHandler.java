package io.presage.common.profig.schedule;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Ends the job once the sync task returns normally; runs on the main thread.
 */
final class ProfigJobService$CompletionHandler extends Lambda implements Function0 {

    ProfigJobService$CompletionHandler(ProfigJobService service) {
        super(0);
        this.service = service;
    }

    @Override
    public final Object invoke() {
        finishJob();
        return Unit.INSTANCE;
    }

    private final void finishJob() {
        ProfigJobService.finishJob(service);
    }

    final ProfigJobService service;
}
