/*
 * Holds one stored event as final fields taken from a TransportEventBuilder, and turns it back
 * into a builder so a caller can add metadata and build a new event. The constructor and toBuilder
 * copy the same ten fields one by one. A field added to the builder therefore has to be added in
 * both places, or it is lost on the way through.
 */
package runtime;

import java.util.Map;

import transport.TransportEventBuilder;

/** One stored event: its transport, times, payload, optional code and ids, and metadata. */
public final class TransportEvent {
    public final String transportName;
    public final Integer code;
    public final EncodedPayload payload;
    public final long timestampMs;
    public final long uptimeMs;
    public final Map<String, String> metadata;
    public final Integer productId;
    public final String pseudonymousId;
    public final byte[] experimentIdsClearBlob;
    public final byte[] experimentIdsEncryptedBlob;

    /**
     * Keeps the builder's metadata map itself, not a copy, so later changes to that builder's map
     * show up in this event.
     */
    public TransportEvent(TransportEventBuilder builder) {
        this.transportName = builder.transportName;
        this.code = builder.code;
        this.payload = builder.payload;
        this.timestampMs = builder.timestampMs;
        this.uptimeMs = builder.uptimeMs;
        this.metadata = builder.metadata;
        this.productId = builder.productId;
        this.pseudonymousId = builder.pseudonymousId;
        this.experimentIdsClearBlob = builder.experimentIdsClearBlob;
        this.experimentIdsEncryptedBlob = builder.experimentIdsEncryptedBlob;
    }

    /** A builder holding this event's values, to add metadata to. */
    public TransportEventBuilder toBuilder() {
        TransportEventBuilder builder = new TransportEventBuilder();
        builder.transportName = transportName;
        builder.code = code;
        builder.payload = payload;
        builder.timestampMs = timestampMs;
        builder.uptimeMs = uptimeMs;
        // Only the metadata map is copied, so adding metadata to the returned builder leaves this
        // event unchanged. The payload and both experiment-id arrays stay shared with this event.
        builder.metadata = new java.util.HashMap<>(metadata);
        builder.productId = productId;
        builder.pseudonymousId = pseudonymousId;
        builder.experimentIdsClearBlob = experimentIdsClearBlob;
        builder.experimentIdsEncryptedBlob = experimentIdsEncryptedBlob;
        return builder;
    }
}
