package worker;

/** Runs queued tasks on its own thread. */
public final class QueueWorker implements Runnable {
    public final java.util.concurrent.BlockingQueue<Task> queue = new java.util.concurrent.LinkedBlockingQueue<>(100);
    /** Whether the worker thread was started; guarded by this. */
    public boolean started;

    /** Runs the queued tasks one after another, waiting for the next. */
    @Override
    public void run() {
        try {
            while (true) {
                queue.take().run();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
