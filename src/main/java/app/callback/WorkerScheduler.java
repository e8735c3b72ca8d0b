package app.callback;

/** The event store as the upload scheduler sees it. */
public interface WorkerScheduler {
}
