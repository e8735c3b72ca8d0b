package query;

/** The same query parts as {@link QueryBuilder2}, under the name these callers import. */
public final class QueryBuilder extends QueryBuilder2 {
}
