// Stand-in for com.google.android.gms:play-services-tasks (Play services can't be had here).
package com.google.android.gms.tasks;

/** Tells whether the operation it was handed to has been cancelled. */
public class CancellationToken {
    boolean cancelled;

    public boolean isCancellationRequested() {
        return cancelled;
    }
}
