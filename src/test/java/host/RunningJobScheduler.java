package host;

import android.app.job.JobInfo;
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
 * JobIntentService reaches the service's onHandleWork, here on the main looper (Robolectric's own
 * scheduler only records it).
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class RunningJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        int result = super.enqueue(job, item);
        new Handler(Looper.getMainLooper()).post(() -> run(job, item));
        return result;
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
