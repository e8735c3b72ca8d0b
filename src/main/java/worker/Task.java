package worker;

/** A task run by the queue worker. */
public interface Task extends Runnable {
}
