package app.callback;

/**
 * One step run against the event store: handed the database, or a cursor the store opened, and
 * returns what the step read or wrote. TaskQueue.runInTransaction runs it inside a transaction.
 */
public interface Job {
    Object apply(Object obj);
}
