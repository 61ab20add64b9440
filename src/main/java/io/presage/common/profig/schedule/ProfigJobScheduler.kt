/*
 * Schedules one job for ProfigJobService through JobScheduler after a given delay, as an
 * alternative backend to the alarm one. Each call reuses job id 0, so a new schedule replaces the
 * pending job.
 */
package io.presage.common.profig.schedule

import android.annotation.TargetApi
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class ProfigJobScheduler(private val context: Context) : SchedulerBackend {
    private val jobScheduler: JobScheduler

    init {
        this.jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
    }

    override fun schedule(delayMillis: Long) {
        val componentName = ComponentName(context, ProfigJobService::class.java)

        val builder = JobInfo.Builder(0, componentName)

        builder.apply {
            setMinimumLatency(delayMillis)
            // The deadline is 20% past the minimum latency. For example, 10000 ms gives a run
            // window of 10000 to 12000 ms.
            setOverrideDeadline((delayMillis * 1.2).toLong())
            setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            setRequiresCharging(false)
            setRequiresDeviceIdle(false)
        }

        jobScheduler.schedule(builder.build())
    }

    override fun cancel() {
        // Cancels every job this app has scheduled, not only job 0.
        jobScheduler.cancelAll()
    }
}
