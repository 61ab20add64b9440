package io.presage.common.profig.schedule;

import android.content.Context;

import b.g.a.a_2;
import b.g.b.f;
import b.g.b.g;
import b.h_2;

/**
 * Work for the job's background task. It syncs with the application context rather than handing on
 * the service itself.
 */
final class ProfigJobService$SyncAction extends g implements a_2 {

    ProfigJobService$SyncAction(ProfigJobService service) {
        super(0);
        this.service = service;
    }

    @Override
    public final Object a_() {
        startSync();
        return h_2.a;
    }

    private final void startSync() {
        ProfigSyncIntentService$Companion factory = ProfigSyncIntentService.FACTORY;
        Context applicationContext = service.getApplicationContext();
        f.a(applicationContext, "applicationContext");
        ProfigSyncIntentService$Companion.sync(applicationContext);
    }

    final ProfigJobService service;
}
