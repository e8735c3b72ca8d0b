package valneria;

/** The same URI as {@link app.valneria.CacheTableSix}, under the name these callers import. */
public final class RoundContract extends app.valneria.CacheTableSix {
    private RoundContract() {
    }
}
