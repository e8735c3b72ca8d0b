package permissions;

import com.pelvivio.logger.ActiveLog;

/** Notes in the log that the user refused a runtime permission. */
public final class PermissionTracker {
    private PermissionTracker() {
    }

    public static void logPermissionDenied(String permission, String tag) {
        ActiveLog.w(tag, "permission denied: " + permission);
    }
}
