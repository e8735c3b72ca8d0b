package app.callback;

/** The event store's limits: its size, the inline payload size, the batch size and event age. */
public final class Limits {
    public static final Limits DEFAULT = new Limits(10 * 1024 * 1024, 80 * 1024, 200, 7 * 24 * 60 * 60 * 1000L);

    public final long maxStorageSizeInBytes;
    public final int maxBlobByteSizePerRow;
    public final int loadBatchSize;
    public final long maxEventAgeMs;

    public Limits(long maxStorageSizeInBytes, int maxBlobByteSizePerRow, int loadBatchSize, long maxEventAgeMs) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
        this.loadBatchSize = loadBatchSize;
        this.maxEventAgeMs = maxEventAgeMs;
    }
}
