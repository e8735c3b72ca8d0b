package contract;

/** The same URI as {@link app.valneria.CacheTableThirteen}, under the name these callers import. */
public final class TeamsContract extends app.valneria.CacheTableThirteen {
    private TeamsContract() {
    }
}
