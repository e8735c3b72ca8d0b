package host;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;

/**
 * The host's job scheduler (robolectric.properties names it): as the platform does, work enqueued for a
 * JobIntentService reaches the service's onHandleWork, after which the service is destroyed, and a job
 * scheduled for a JobService (WorkManager's SystemJobService) starts once its delay is over, here on the
 * main looper (Robolectric's own scheduler only records them).
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class RunningJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        int result = super.schedule(job); // recorded only: the work runs below, not as a started JobService
        new Handler(Looper.getMainLooper()).post(() -> run(job, item));
        return result;
    }

    @Implementation
    @Override
    public int schedule(JobInfo job) {
        int result = super.schedule(job);
        new Handler(Looper.getMainLooper()).postDelayed(() -> start(job), job.getMinLatencyMillis());
        return result;
    }

    /** Starts the job's service unless the job was cancelled or replaced meanwhile. */
    private void start(JobInfo job) {
        if (getPendingJob(job.getId()) != job) {
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends JobService> type = (Class<? extends JobService>) Class.forName(job.getService().getClassName());
            Robolectric.setupService(type).onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(),
                    job.getTransientExtras(), null, 0, false, false, false, null, null, null));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void run(JobInfo job, JobWorkItem item) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends JobIntentService> type =
                    (Class<? extends JobIntentService>) Class.forName(job.getService().getClassName());
            JobIntentService service = Robolectric.setupService(type);
            Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", android.content.Intent.class);
            onHandleWork.setAccessible(true);
            onHandleWork.invoke(service, item.getIntent());
            service.onDestroy(); // its work is done, so the platform stops the service
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
