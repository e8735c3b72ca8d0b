package metrics;

import java.util.List;

/** The dropped-event counts of one log source. */
public final class LogEventBatch {
    public final String logSource;
    public final List<LogEvent> logEventDropped;

    public LogEventBatch(String logSource, List<LogEvent> logEventDropped) {
        this.logSource = logSource;
        this.logEventDropped = logEventDropped;
    }
}
