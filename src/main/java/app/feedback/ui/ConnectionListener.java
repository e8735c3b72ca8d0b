/*
 * Callbacks a connection header uses to report a finished change, newly added connections, and a
 * reset.
 */
package app.feedback.ui;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;

import java.util.List;

public interface ConnectionListener {

    void onFinished();

    void onConnectionsAdded(List<Connection> connections);

    void onReset();
}
