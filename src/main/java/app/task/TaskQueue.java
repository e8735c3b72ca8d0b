package app.task;

/** Runs its tasks one after another on the given executor. */
public final class TaskQueue implements java.util.concurrent.Executor {
    private final java.util.ArrayDeque<Runnable> tasks = new java.util.ArrayDeque<>();
    private final java.util.concurrent.Executor executor;
    private Runnable active;

    public TaskQueue(java.util.concurrent.Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(new TaskRunnable(2, command, this));
        if (active == null) {
            scheduleNext();
        }
    }

    /** Hands the next queued task to the executor, once the previous one has finished. */
    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
