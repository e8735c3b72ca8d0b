package app.config;

/** The same scheduler holder as {@link config.ApiConfig}, under the name these callers import. */
public final class ApiConfig extends config.ApiConfig {
    private ApiConfig() {
    }
}
