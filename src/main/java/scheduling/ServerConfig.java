package scheduling;

import transport.TransportContext;

/** Schedules the next upload attempt for a transport destination. */
public interface ServerConfig {
    void schedule(TransportContext transportContext, int attemptNumber, boolean force);
}
