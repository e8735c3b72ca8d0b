/*
 * Holds a scheduler, a dispatch adapter, a work handle and a HashMap of entries that starts empty
 * in each tracker; when the class loads, its static block asks Logger for a prefixed tag.
 */
package app.work;

import androidx.work.Logger;
import androidx.work.u_2;

import java.util.HashMap;

import app.listeners.DispatchAdapter;

public final class DelayedWorkTracker {
    public static final int TAG;
    public final WorkScheduler scheduler;
    public final DispatchAdapter dispatchAdapter;
    public final u_2 workHandle;
    public final HashMap entries;

    static {
        TAG = 0;
        Logger.tagWithPrefix("DelayedWorkTracker");
    }

    public DelayedWorkTracker(WorkScheduler scheduler, DispatchAdapter dispatchAdapter, u_2 workHandle) {
        this.scheduler = scheduler;
        this.dispatchAdapter = dispatchAdapter;
        this.workHandle = workHandle;
        this.entries = new HashMap<>();
    }
}
