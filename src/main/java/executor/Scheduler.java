package executor;

import transport.TransportContext;

/** Schedules an upload of a transport's stored events. */
public interface Scheduler {
    void schedule(TransportContext transportContext, int attemptNumber, boolean force);
}
