// Stand-in for Crashlytics' CrashlyticsTasks (firebase-crashlytics is not served here): the first
// of two raced tasks to finish ends the shared completion source and cancels the other.
package com.google.firebase.crashlytics.internal.concurrency;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CrashlyticsTasks {
    public static Object a(TaskCompletionSource source, AtomicBoolean done, CancellationTokenSource cancellation, Task task) {
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        } else if (done.getAndSet(true)) {
            cancellation.cancel();
        }
        return null;
    }
}
