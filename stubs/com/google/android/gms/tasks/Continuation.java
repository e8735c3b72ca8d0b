package com.google.android.gms.tasks;

/** Stands in for Play services' Continuation: work that runs on a finished Task. */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
