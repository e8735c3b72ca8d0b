// Stand-in for com.google.android.gms:play-services-location (Play services can't be had here): hands on to
// Android's LocationManager.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

/** The device's location. */
public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * The freshest location that the device's enabled providers know (null when none knows one); the task
     * fails when the caller lacks the location permission or {@code token} was cancelled.
     */
    @SuppressLint("MissingPermission")
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        TaskCompletion<Location> task = new TaskCompletion<>();
        if (token != null && token.isCancellationRequested()) {
            task.finish(null, new IllegalStateException("cancelled"));
            return task;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            task.finish(best, null);
        } catch (SecurityException e) {
            task.finish(null, e);
        }
        return task;
    }

    private static final class TaskCompletion<T> extends com.google.android.gms.tasks.TaskSource<T> {
    }
}
