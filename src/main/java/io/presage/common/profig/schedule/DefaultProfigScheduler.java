/*
 * Process-wide singleton that schedules profig syncs through one backend, chosen by platform level
 * and created on first use. Each request cancels the backend's pending work and then schedules a
 * new run, either immediately or after a delay.
 */
package io.presage.common.profig.schedule;

import android.content.Context;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultProfigScheduler implements ProfigScheduler {

    public static final DefaultProfigScheduler INSTANCE = new DefaultProfigScheduler();
    /**
     * Shared by all calls and null until the first schedule request.
     */
    private static SchedulerBackend backend = null;

    private DefaultProfigScheduler() {
    }

    @Override
    public final void schedule(Context context) {
        SchedulerBackend backend = getBackend(context);
        // Order matters: cancel runs before schedule, so the new request is not cancelled itself.
        backend.cancel();
        backend.schedule(0L);
    }

    @Override
    public final void scheduleWithDelay(Context context, long delayInMillis) {
        SchedulerBackend backend = getBackend(context);
        backend.cancel();
        backend.schedule(delayInMillis);
    }

    private final SchedulerBackend getBackend(Context context) {
        if (backend == null) {
            // The application context is kept because the backend lives in a static field for the
            // whole process.
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
            backend = createBackend(applicationContext);
        }

        SchedulerBackend current = backend;
        if (current == null) {
            Intrinsics.throwNpe();
        }

        return current;
    }

    private final SchedulerBackend createBackend(Context context) {
        SchedulerBackend backend;
        // API 21 and newer use the job-based backend; older devices fall back to the alarm
        // backend.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backend = (SchedulerBackend) (new ProfigJobScheduler(context));
        } else {
            backend = (SchedulerBackend) (new ProfigAlarmScheduler(context));
        }

        return backend;
    }
}
