/*
 * Job service for API 21 and newer that runs a profig sync for each started job. onStartJob keeps
 * the job parameters and runs the sync as a VoidTask on the background pool. The completion and
 * error callbacks are both delivered on the main thread and call jobFinished with the stored
 * parameters. Returning true tells the system the work continues after onStartJob returns.
 */
package io.presage.common.profig.schedule;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import io.presage.async.VoidTask;
import io.presage.common.log.Logger;
import android.content.Context;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
public final class ProfigJobService extends JobService {

    /**
     * Parameters of the most recently started job; markFinished reports completion for these.
     */
    private JobParameters jobParameters;

    /**
     * Static bridge so the nested callbacks can reach the private markFinished.
     */
    public static final void finishJob(ProfigJobService service) {
        service.markFinished();
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        jobParameters = params;
        VoidTask.Companion.of((new SyncAction(this))).onError(new ErrorHandler(this)).subscribe(new CompletionHandler(this));
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule a job it stops early.
        return false;
    }

    private final void markFinished() {
        Logger logger = Logger.INSTANCE;
        StringBuilder messageBuilder = (new StringBuilder("marking job as finished "));
        JobParameters parameters = jobParameters;
        messageBuilder.append(parameters != null ? parameters.toString() : null);
        // Passing false means this call does not ask the system to retry the job.
        jobFinished(jobParameters, false);
    }

    static final class SyncAction extends Lambda implements Function0 {

        SyncAction(ProfigJobService service) {
            super(0);
            this.service = service;
        }

        @Override
        public final Object invoke() {
            startSync();
            return Unit.INSTANCE;
        }

        private final void startSync() {
            Context applicationContext = service.getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
            // Exceptions inside sync are caught there, so the error handler sees only failures
            // outside it or Throwables that are not Exceptions.
            ProfigSyncIntentService.Companion.sync(applicationContext);
        }

        final ProfigJobService service;
    }

    static final class ErrorHandler extends Lambda implements Function1 {

        ErrorHandler(ProfigJobService service) {
            super(1);
            this.service = service;
        }

        @Override
        public final Object invoke(Object error) {
            // The job is finished on failure too, so the system is not left waiting on it.
            finishJob();
            return Unit.INSTANCE;
        }

        private final void finishJob() {
            ProfigJobService.finishJob(service);
        }

        final ProfigJobService service;
    }

    static final class CompletionHandler extends Lambda implements Function0 {

        CompletionHandler(ProfigJobService service) {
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
}
