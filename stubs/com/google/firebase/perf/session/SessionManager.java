// Stand-in for Firebase Performance's session manager (Firebase is not available here).
package com.google.firebase.perf.session;

public class SessionManager {
    public volatile PerfSession current;

    /** Makes session the current one. */
    public static void b(SessionManager manager, android.content.Context context, PerfSession session) {
        manager.current = session;
    }
}
