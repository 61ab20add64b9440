package io.presage.common.profig.schedule;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

import io.presage.async.VoidTask;
import io.presage.common.log.Logger;

/**
 * Job-scheduler path for API 21 and up. The sync runs as a background task, and the job ends when
 * that task completes or fails.
 */
@TargetApi(value = 21)
public final class ProfigJobService extends JobService {

    private JobParameters jobParameters;

    public static final void finishJob(ProfigJobService service) {
        service.markFinished();
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        // Kept so that markFinished passes these same parameters to jobFinished.
        jobParameters = params;
        VoidTask.Companion factory = VoidTask.FACTORY;
        VoidTask.Companion.of((new ProfigJobService$SyncAction(this))).onError(new ProfigJobService$ErrorHandler(this)).subscribe(new ProfigJobService$CompletionHandler(this));
        // True tells the system the work continues asynchronously, so jobFinished must be called
        // later.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // False means a stopped job is not rescheduled.
        return false;
    }

    private final void markFinished() {
        Logger logger = Logger.INSTANCE;
        StringBuilder messageBuilder = (new StringBuilder("marking job as finished "));
        JobParameters parameters = jobParameters;
        messageBuilder.append(parameters != null ? parameters.toString() : null);
        // False asks the system not to retry this job.
        jobFinished(jobParameters, false);
    }
}
