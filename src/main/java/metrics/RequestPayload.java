package metrics;

import java.util.List;

/** One metrics upload: its time window, the per-source drop counts, the store's size and the app. */
public final class RequestPayload {
    public final ClientInfo window;
    public final List<LogEventBatch> logSourceMetrics;
    public final SettingsWrapper globalMetrics;
    public final String appNamespace;

    public RequestPayload(ClientInfo window, List<LogEventBatch> logSourceMetrics, SettingsWrapper globalMetrics, String appNamespace) {
        this.window = window;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.appNamespace = appNamespace;
    }
}
