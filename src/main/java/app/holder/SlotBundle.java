package app.holder;

/**
 * Open slots filled step by step; kind tells what they hold. Kind 17, the metrics upload being
 * built: first its time window, second the per-source counts, third the store's size, text the
 * app. As an upload-scheduling job (DeferredActionRunnable): first its executor, second the event
 * store, third the scheduler.
 */
public final class SlotBundle {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;
    public String text;

    public SlotBundle(int kind, boolean unused) {
        this.kind = kind;
    }
}
