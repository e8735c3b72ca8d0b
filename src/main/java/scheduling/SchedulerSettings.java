/*
 * Pairs the time source used for scheduling with a DelayConfig per Priority, keeping the given map
 * itself rather than a copy.
 */
package scheduling;

/** The upload scheduling of each event priority. */
public final class SchedulerSettings {
    public final timing.TimeSource clock;
    public final java.util.Map<com.google.android.datatransport.Priority, DelayConfig> configs;

    public SchedulerSettings(timing.TimeSource clock, java.util.Map<com.google.android.datatransport.Priority, DelayConfig> configs) {
        this.clock = clock;
        this.configs = configs;
    }
}
