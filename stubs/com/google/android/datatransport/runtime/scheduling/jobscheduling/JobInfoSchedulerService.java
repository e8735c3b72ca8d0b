// Stand-in for datatransport's upload job (its backend is not available here).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class JobInfoSchedulerService extends android.app.job.JobService {
    @Override
    public boolean onStartJob(android.app.job.JobParameters params) {
        // Nothing is uploaded here; the job ends at once.
        return false;
    }

    @Override
    public boolean onStopJob(android.app.job.JobParameters params) {
        return false;
    }
}
