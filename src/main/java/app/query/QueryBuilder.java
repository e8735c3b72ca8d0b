package app.query;

/** The same query parts as {@link query.QueryBuilder2}, under the name these callers import. */
public final class QueryBuilder extends query.QueryBuilder2 {
}
