package app.task;

/** Cancels work by id. */
public final class WorkCancellation {
    private WorkCancellation() {
    }

    /** Cancels the work with the given id. */
    public static void cancel(androidx.work.impl.WorkManagerImpl workManager, String workSpecId) {
        workManager.cancelWorkById(java.util.UUID.fromString(workSpecId));
    }
}
