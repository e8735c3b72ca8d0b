/*
 * Collects a transport context's three parts through public fields and a chained setter, and
 * checks the required part when build is called.
 */
package app.scheduling;

import com.google.android.datatransport.Priority;

import transport.TransportContext;

/** Builds a TransportContext from the columns of a stored transport_contexts row. */
public final class TransportHelper {
    public String backendName;
    public Priority priority = Priority.DEFAULT;
    public byte[] extras;

    public TransportHelper setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    /**
     * Only backendName is required; priority falls back to DEFAULT and extras may stay null.
     */
    public TransportContext build() {
        if (backendName == null) {
            throw new IllegalStateException("Missing required properties: backendName");
        }
        return new TransportContext(backendName, priority, extras);
    }
}
