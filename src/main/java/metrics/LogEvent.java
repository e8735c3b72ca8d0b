package metrics;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

/** How many events of one log source were dropped for one reason. */
public final class LogEvent {
    public final long eventsDroppedCount;
    public final LogEventDropped.Reason reason;

    public LogEvent(long eventsDroppedCount, LogEventDropped.Reason reason) {
        this.eventsDroppedCount = eventsDroppedCount;
        this.reason = reason;
    }
}
