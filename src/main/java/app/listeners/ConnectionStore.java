package app.listeners;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigPredicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The signed-in user's connections as last read, and the coaches' feedback read for each: one
 * store for the whole app (also reached as FeedbackStore's fields).
 */
public class ConnectionStore {

    public static final ConnectionStore instance = new ConnectionStore();
    public static final ConnectionStore cache = instance;

    /** Connections by id. */
    public final ConcurrentHashMap<Long, Connection> connections = new ConcurrentHashMap<>();
    /** Feedback by connection id, then by round (or user) id. */
    public final ConcurrentHashMap<Long, ConcurrentHashMap<Long, Feedbacks>> feedbacks = new ConcurrentHashMap<>();
    /** When the connection of a swimmer (by swimmer id) was last read. */
    public final ConcurrentHashMap<Long, Long> fetchTimes = new ConcurrentHashMap<>();
    /** When the whole list was last read; 0 when never. */
    public long lastUpdated;

    public void putConnection(Connection connection) {
        connections.put(connection.getId(), connection);
    }

    /**
     * The connection with this id, else the one of the swimmer with this id (an active one, as
     * SingleResultCallback kind 0 picks it from a read), else null.
     */
    public Connection getConnection(long id) {
        Connection connection = connections.get(id);
        if (connection != null) {
            return connection;
        }
        for (Connection c : connections.values()) {
            if (c.getSwimmer() != null && c.getSwimmer().getId() == id && (connection == null || new ConfigPredicate(11).test(c))) {
                connection = c;
            }
        }
        return connection;
    }

    /** Drops the feedback kept for a connection, so it is read again. */
    public void trimFeedback(long connectionId) {
        feedbacks.remove(connectionId);
    }

    public void clearFeedback(long connectionId, long key) {
        ConcurrentHashMap<Long, Feedbacks> byKey = feedbacks.get(connectionId);
        if (byKey != null) {
            byKey.remove(key);
        }
    }

    /**
     * Keeps the feedback of a round; the empty one of no round, the server's answer while none is
     * written, is not kept, so the round is read again.
     */
    public void storeFeedback(long connectionId, long key, Feedbacks feedback) {
        if (feedback.getRoundId() == key) {
            feedbacks.computeIfAbsent(connectionId, k -> new ConcurrentHashMap<>()).put(key, feedback);
        }
    }

    /** True while no feedback of the connection's round is kept. */
    public boolean isExpired(long connectionId, long roundId) {
        ConcurrentHashMap<Long, Feedbacks> byKey = feedbacks.get(connectionId);
        return byKey == null || !byKey.containsKey(roundId);
    }

    /** True while no feedback of the connection's meet is kept. */
    public boolean needsFeedbackRefresh(long connectionId, long meetId) {
        return getCachedFeedbacks(connectionId, meetId).isEmpty();
    }

    /** The feedback kept for the connection's rounds of a meet. */
    public List getCachedFeedbacks(long connectionId, long meetId) {
        List list = new ArrayList<>();
        ConcurrentHashMap<Long, Feedbacks> byKey = feedbacks.get(connectionId);
        if (byKey != null) {
            for (Feedbacks f : byKey.values()) {
                if (f.getMeetId() == meetId) {
                    list.add(f);
                }
            }
        }
        return list;
    }
}
