package provider;

/** The same URI as {@link valneria.CacheTableUniqueSwimmers}, under the name these callers import. */
public final class UniqueSwimmerTable extends valneria.CacheTableUniqueSwimmers {
    private UniqueSwimmerTable() {
    }
}
