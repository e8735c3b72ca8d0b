package contract;

/** The same URI as {@link valneria.CacheTableSessionEvents}, under the name these callers import. */
public final class EventSessionContract extends valneria.CacheTableSessionEvents {
    private EventSessionContract() {
    }
}
