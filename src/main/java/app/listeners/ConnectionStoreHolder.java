package app.listeners;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;

/** Holds the user's connections as the server last reported them. */
public final class ConnectionStoreHolder {
    /** The connections saved so far, by id. */
    public static final ConnectionStoreHolder store = new ConnectionStoreHolder();

    public final java.util.Map<Long, Connection> connections = new java.util.concurrent.ConcurrentHashMap<>();

    /** Saves the connection, replacing the one with the same id. */
    public void save(Connection connection) {
        connections.put(connection.getId(), connection);
    }
}
