package scheduling;

/** How long events of one priority may wait before upload, and the device state the upload needs. */
public final class DelayConfig {
    public final long delta;
    public final long maxAllowedDelay;
    public final java.util.Set<com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag> flags;

    public DelayConfig(long delta, long maxAllowedDelay, java.util.Set<com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
