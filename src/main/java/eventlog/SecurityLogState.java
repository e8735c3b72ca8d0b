package eventlog;

/** The security log's shared state: the app information and the worker that sends queued entries. */
public final class SecurityLogState {
    /** The AppInfo, once known. */
    public volatile Object payload;
    /** The worker.QueueWorker that sends the queued tasks. */
    public volatile Object worker;
}
