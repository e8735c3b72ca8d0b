package app.callback;

/** The event store as the metrics uploader sees it. */
public interface QueueHolder {
}
