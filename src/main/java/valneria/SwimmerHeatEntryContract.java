package valneria;

/** The same URI as {@link app.valneria.CacheTableTen}, under the name these callers import. */
public final class SwimmerHeatEntryContract extends app.valneria.CacheTableTen {
    private SwimmerHeatEntryContract() {
    }
}
