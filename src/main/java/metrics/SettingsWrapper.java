package metrics;

/** The metrics that concern the whole store rather than one log source. */
public final class SettingsWrapper {
    public final StorageLimits storageMetrics;

    public SettingsWrapper(StorageLimits storageMetrics) {
        this.storageMetrics = storageMetrics;
    }
}
