// Stand-in for Crashlytics' core (Crashlytics is not available here): non-fatal reports go to the log.
package com.google.firebase.crashlytics.internal.common;

public class CrashlyticsCore {
    /** Records a non-fatal exception with its custom keys (written to the log here). */
    public static void i(CrashlyticsCore core, Throwable throwable, java.util.Map<?, ?> keys) {
        android.util.Log.w("Crashlytics", "Non-fatal exception, keys " + keys, throwable);
    }
}
