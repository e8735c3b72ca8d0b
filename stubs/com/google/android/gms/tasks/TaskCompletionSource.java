package com.google.android.gms.tasks;

/** Stands in for Play services' TaskCompletionSource: a Task that the first outcome ends. */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public synchronized boolean trySetResult(TResult result) {
        if (task.isComplete()) {
            return false;
        }
        task.setResult(result);
        return true;
    }

    public synchronized boolean trySetException(Exception e) {
        if (task.isComplete()) {
            return false;
        }
        task.setException(e);
        return true;
    }
}
