package app.callback;

/** The event store as the dropped-event counter sees it. */
public interface EventMetricsStore {
}
