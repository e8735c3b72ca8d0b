package app.valneria;

/** The same URI as {@link valneria.CacheTableUniqueSwimmers}, under the name these callers import. */
public final class CacheTableSeventeen extends valneria.CacheTableUniqueSwimmers {
    private CacheTableSeventeen() {
    }
}
