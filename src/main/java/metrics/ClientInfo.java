package metrics;

/** The time window a metrics upload covers: from the last upload to now, in milliseconds. */
public final class ClientInfo {
    public final long startMs;
    public final long endMs;

    public ClientInfo(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
