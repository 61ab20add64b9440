package io.presage.common.profig.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The profig sync schedule: the job that the scheduler queues, the alarm's receiver and the job's end. */
@RunWith(RobolectricTestRunner.class)
public class ProfigScheduleTest {

    @Test
    public void scheduleQueuesTheJobServiceWithAFifthMoreAsDeadline() {
        Application app = RuntimeEnvironment.getApplication();
        DefaultProfigScheduler.INSTANCE.scheduleWithDelay(app, 10000);

        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(0, jobs.get(0).getId());
        assertEquals(ProfigJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(10000, jobs.get(0).getMinLatencyMillis());
        assertEquals(12000, jobs.get(0).getMaxExecutionDelayMillis());
    }

    @Test
    public void alarmStartsTheSyncService() {
        Application app = RuntimeEnvironment.getApplication();
        new ProfigAlarmReceiver().onReceive(app, new Intent());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ProfigSyncIntentService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void jobEndsOnceTheSyncHasRun() throws InterruptedException {
        ProfigJobService service = Robolectric.setupService(ProfigJobService.class);
        assertTrue(service.onStartJob(null));

        // the sync runs on the tasks' pool (and fails: no profig server), then the job ends on the main thread
        for (int i = 0; i < 100 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).getIsJobFinished());
    }
}
