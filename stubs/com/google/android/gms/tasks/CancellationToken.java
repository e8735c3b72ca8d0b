package com.google.android.gms.tasks;

/** Stands in for Play services' CancellationToken: tells work whether it was cancelled. */
public class CancellationToken {
    volatile boolean cancelled;

    public boolean isCancellationRequested() {
        return cancelled;
    }
}
