package consumers;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionStatus;
import com.pelvivio.aps.meetmobile.feedback.domain.model.User;

import java.util.List;
import java.util.function.Consumer;

import kotlin.Triple;

/**
 * Kind 5: adds one row of the linked coaches list for a user of a connection: the connection's id,
 * the user and the connection's status.
 */
public final class ConnectionUserCollector implements Consumer {

    public final List rows;
    public final Connection connection;
    public final int kind;

    public ConnectionUserCollector(List rows, Connection connection, int kind) {
        this.rows = rows;
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void accept(Object user) {
        rows.add(new Triple(connection.getId(), (User) user, ConnectionStatus.fromValue(connection.getStatus())));
    }
}
