package sync;

/** A unit of work run in a store's critical section; its result is handed back to the caller. */
public interface ResultCallback {
    Object execute();
}
