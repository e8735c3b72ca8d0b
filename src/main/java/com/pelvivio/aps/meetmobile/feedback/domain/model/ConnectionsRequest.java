/*
 * Request body for createConnections that carries one swimmer id and a list of e-mail addresses.
 */
package com.pelvivio.aps.meetmobile.feedback.domain.model;

import java.util.List;

public class ConnectionsRequest {
    private final List<String> requestEmails;
    private final long uniqueSwimmerId;

    /**
     * The list is stored as given, not copied, so later changes made by the caller show through
     * getRequestEmails.
     */
    public ConnectionsRequest(long uniqueSwimmerId, List<String> requestEmails) {
        this.uniqueSwimmerId = uniqueSwimmerId;
        this.requestEmails = requestEmails;
    }

    public List<String> getRequestEmails() {
        return requestEmails;
    }

    public long getUniqueSwimmerId() {
        return uniqueSwimmerId;
    }
}
