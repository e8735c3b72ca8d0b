package com.google.firebase.crashlytics.internal.concurrency;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

/**
 * Stands in for Crashlytics' worker queue steps: d runs the next job after a task, e chains a
 * continuation on a successful task (a failed one is handed on as it is).
 */
public final class CrashlyticsWorker {
    private CrashlyticsWorker() {
    }

    public static Task d(Runnable runnable, Task task) {
        runnable.run();
        Task done = new Task();
        done.setResult(null);
        return done;
    }

    public static Task e(SuccessContinuation continuation, Task task) throws Exception {
        if (task.isSuccessful()) {
            return continuation.then(task.getResult());
        }
        return task;
    }
}
