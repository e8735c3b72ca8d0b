package transport;

import com.google.android.datatransport.Priority;

import app.scheduling.TransportHelper;

/**
 * Where stored events go: the backend's name, the priority they are sent with and the backend's
 * extra bytes (may be null).
 */
public final class TransportContext {
    public final String backendName;
    public final Priority priority;
    public final byte[] extras;

    public TransportContext(String backendName, Priority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static TransportHelper builder() {
        return new TransportHelper();
    }

    /** The same backend and extras with another priority. */
    public TransportContext withPriority(Priority priority) {
        return new TransportContext(backendName, priority, extras);
    }
}
