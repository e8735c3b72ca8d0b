// Stand-in for com.google.android.gms:play-services-tasks (Play services can't be had here).
package com.google.android.gms.tasks;

/** Told when a task completes. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
