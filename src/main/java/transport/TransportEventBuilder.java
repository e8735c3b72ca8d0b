/*
 * A mutable builder: callers set the public fields and add metadata pairs, then build checks only
 * transportName and payload before passing the builder itself to the TransportEvent constructor.
 */
package transport;

import java.util.HashMap;
import java.util.Map;

import runtime.EncodedPayload;
import runtime.TransportEvent;

/** Collects a stored event's columns and metadata rows into a TransportEvent. */
public final class TransportEventBuilder {
    public String transportName;
    public Integer code;
    public EncodedPayload payload;
    public long timestampMs;
    public long uptimeMs;
    public Map<String, String> metadata = new HashMap<>();
    public Integer productId;
    public String pseudonymousId;
    public byte[] experimentIdsClearBlob;
    public byte[] experimentIdsEncryptedBlob;

    public TransportEventBuilder addMetadata(String name, String value) {
        // A repeated name replaces its earlier value, since metadata is a HashMap.
        metadata.put(name, value);
        return this;
    }

    public TransportEvent build() {
        if (transportName == null || payload == null) {
            throw new IllegalStateException("Missing required properties: transportName, payload");
        }
        return new TransportEvent(this);
    }
}
