// Stand-in for Crashlytics' user metadata (Crashlytics is not available here): the rollouts kept for crash reports.
package com.google.firebase.crashlytics.internal.metadata;

public class UserMetadata {
    public final java.util.List<Object> rollouts = new java.util.ArrayList<>();

    /** Replaces the rollouts reported with crashes. */
    public static void b(UserMetadata metadata, java.util.List<?> rollouts) {
        synchronized (metadata.rollouts) {
            metadata.rollouts.clear();
            metadata.rollouts.addAll(rollouts);
        }
    }
}
