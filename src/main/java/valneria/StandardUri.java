package valneria;

/** The same URI as {@link app.valneria.CacheTableEight}, under the name these callers import. */
public final class StandardUri extends app.valneria.CacheTableEight {
    private StandardUri() {
    }
}
