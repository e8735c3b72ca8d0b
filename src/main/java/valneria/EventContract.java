package valneria;

/** The same URI as {@link app.valneria.CacheTableTwo}, under the name these callers import. */
public final class EventContract extends app.valneria.CacheTableTwo {
    private EventContract() {
    }
}
