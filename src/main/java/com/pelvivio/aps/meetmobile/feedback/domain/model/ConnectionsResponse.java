/*
 * Holds the list of connections parsed from the createConnections reply. There is no setter or
 * constructor, so connections stays null unless set reflectively during parsing.
 */
package com.pelvivio.aps.meetmobile.feedback.domain.model;

import java.util.List;

public class ConnectionsResponse {
    /*
    * Class for connection Response
    * */
    private List<Connection> connections;

    public List<Connection> getConnections() {
        return this.connections;
    }
}
