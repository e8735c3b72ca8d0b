// Stand-in for Firebase Crashlytics' report store (the crash-report service, not to be had here):
// the two orders in which it lists its report files, by their time-stamped names.
package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

public final class CrashlyticsReportPersistence {
    private CrashlyticsReportPersistence() {
    }

    /** Newest report first. */
    public static int d(File a, File b) {
        return b.getName().compareTo(a.getName());
    }

    /** Oldest report first. */
    public static int c(File a, File b) {
        return a.getName().compareTo(b.getName());
    }
}
