/*
 * Immutable request body for updateConnection that names one swimmer and one e-mail address.
 */
package com.pelvivio.aps.meetmobile.feedback.domain.model;

public class ConnectionRequest {
    private final String requestEmail;
    private final long uniqueSwimmerId;

    /**
     * The swimmer id comes first and the e-mail second, the reverse of the field order.
     */
    public ConnectionRequest(long uniqueSwimmerId, String requestEmail) {
        this.uniqueSwimmerId = uniqueSwimmerId;
        this.requestEmail = requestEmail;
    }

    public String getRequestEmail() {
        return requestEmail;
    }

    public long getUniqueSwimmerId() {
        return uniqueSwimmerId;
    }
}
