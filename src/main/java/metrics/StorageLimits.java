package metrics;

/** The event store's size on disk and the most it may take, in bytes. */
public final class StorageLimits {
    public final long currentCacheSizeBytes;
    public final long maxCacheSizeBytes;

    public StorageLimits(long currentCacheSizeBytes, long maxCacheSizeBytes) {
        this.currentCacheSizeBytes = currentCacheSizeBytes;
        this.maxCacheSizeBytes = maxCacheSizeBytes;
    }
}
