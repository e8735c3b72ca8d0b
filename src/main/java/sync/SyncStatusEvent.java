package sync;

/** Posted on the event bus when the sync service starts or stops running. */
public final class SyncStatusEvent {
    public final boolean running;

    public SyncStatusEvent(boolean running) {
        this.running = running;
    }
}
