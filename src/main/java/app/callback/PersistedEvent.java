package app.callback;

import runtime.TransportEvent;
import transport.TransportContext;

/** A stored event with its row id and the transport it was stored for. */
public final class PersistedEvent {
    public final long id;
    public final TransportContext transportContext;
    public final TransportEvent event;

    public PersistedEvent(long id, TransportContext transportContext, TransportEvent event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }
}
