package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

/** Stands in for Crashlytics' report coordinator; b tells whether a report was sent. */
public final class SessionReportingCoordinator {
    public static Boolean b(SessionReportingCoordinator coordinator, Task task) {
        return task.isSuccessful();
    }
}
