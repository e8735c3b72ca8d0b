// Stand-in for com.google.android.gms:play-services-tasks (Play services can't be had here): lets the
// location stand-in complete its tasks.
package com.google.android.gms.tasks;

/** A task that its producer completes. */
public class TaskSource<T> extends Task<T> {
    public void finish(T result, Exception exception) {
        if (exception != null) {
            setException(exception);
        } else {
            setResult(result);
        }
    }
}
