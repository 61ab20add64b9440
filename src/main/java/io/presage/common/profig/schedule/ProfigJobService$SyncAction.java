package io.presage.common.profig.schedule;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Work for the job's background task. It syncs with the application context rather than handing on
 * the service itself.
 */
final class ProfigJobService$SyncAction extends Lambda implements Function0 {

    ProfigJobService$SyncAction(ProfigJobService service) {
        super(0);
        this.service = service;
    }

    @Override
    public final Object invoke() {
        startSync();
        return Unit.INSTANCE;
    }

    private final void startSync() {
        ProfigSyncIntentService$Companion factory = ProfigSyncIntentService.FACTORY;
        Context applicationContext = service.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
        ProfigSyncIntentService$Companion.sync(applicationContext);
    }

    final ProfigJobService service;
}
