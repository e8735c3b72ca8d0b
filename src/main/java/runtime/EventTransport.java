package runtime;

/** Sends events to a log backend. */
public interface EventTransport {
    void send(app.transport.Event2 event, Object onScheduled);
}
