/*
 * Clears pending work for the WorkManagerImpl and then passes d.c, d.d and d.f to i_2.b. Kind 0
 * hands d.d.o a kind 0 TaskRunnable, which cancels every unfinished work id. Any other kind
 * cancels JobScheduler jobs and runs a query on d.d's database before the same i_2.b call.
 */
package app.task

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.os.Build
import androidx.work.impl.WorkManagerImpl
import app.network2.JobScheduling
import app.network2.JobUtils
import functions.Owner

/** Kind 0 cancels all unfinished work, any other kind resets the system job scheduler; both reschedule afterwards. */
class WorkCleanupTask(
    @JvmField val workManagerImpl: WorkManagerImpl,
    @JvmField val kind: Int,
) : Owner {

    override fun invoke(): kotlin.Any {
        val d = workManagerImpl
        when (kind) {
            0 -> {
                val d1 = d.d
                d1.o(androidx.room.s_2(TaskRunnable(0, d1, d), 1))
                androidx.work.impl.i_2.b(d.c, d1, d.f)
            }
            else -> {
                val d1 = d.d
                val context = d.b
                if (Build.VERSION.SDK_INT >= 34) {
                    // On API 34 and above, every job of JobScheduling's scheduler is cancelled
                    // first. On every version, each pending job from the system service is then
                    // cancelled by id.
                    JobScheduling.getJobScheduler(context).cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val jobs = JobUtils.getPendingJobs(context, jobScheduler)
                if (jobs != null && !jobs.isEmpty()) {
                    for (info in jobs as ArrayList<JobInfo>) {
                        JobUtils.cancelJob(jobScheduler, info.id)
                    }
                }
                (androidx.room.util.a_2.l(d1.w().database, false, true, androidx.room.f0_2(17)) as Number).toInt()
                androidx.work.impl.i_2.b(d.c, d1, d.f)
            }
        }
        return Unit
    }
}
