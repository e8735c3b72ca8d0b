// Stand-in for com.google.android.gms:play-services-tasks (Play services can't be had here): a task that has
// completed (or is completed once) and tells its listeners.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/** The outcome of an asynchronous operation. */
public class Task<T> {
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** Completes the task with its result (null when there is none) or its failure. */
    void complete(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
        this.complete = true;
        for (OnCompleteListener<T> listener : new ArrayList<>(listeners)) {
            listener.onComplete(this);
        }
        listeners.clear();
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** {@code listener} hears of the completion (at once if the task has completed). */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (complete) {
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
        return this;
    }
}
