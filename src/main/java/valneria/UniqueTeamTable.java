package valneria;

/** The same URI as {@link app.valneria.CacheTableThirteen}, under the name these callers import. */
public final class UniqueTeamTable extends app.valneria.CacheTableThirteen {
    private UniqueTeamTable() {
    }
}
