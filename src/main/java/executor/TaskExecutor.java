package executor;

/** Stores events through store and then asks scheduler to upload them. */
public final class TaskExecutor {
    public final Object store;
    public final Scheduler scheduler;

    public TaskExecutor(Object store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
