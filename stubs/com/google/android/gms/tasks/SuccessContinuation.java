package com.google.android.gms.tasks;

/** Stands in for Play services' SuccessContinuation: the next task, made from a successful result. */
public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
