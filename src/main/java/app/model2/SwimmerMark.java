package app.model2;

/** Marks a favourite team in the memory cache (CacheManager2.teams), keyed by its unique id. */
public final class SwimmerMark {
}
