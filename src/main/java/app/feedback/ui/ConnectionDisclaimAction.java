/*
 * Runs one of three actions on a connection shown in a ConnectionHeaderView, chosen by the int
 * type fixed at construction. Type 0 counts related entries in the shared ConnectionStore cache
 * and opens a confirmation dialog whose wording depends on that count, with a MultiTaskHandler as
 * its answer callback. Type 1 and any other value hand off to the header's own disconnect
 * confirmation.
 */
package app.feedback.ui;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigMapper;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigPredicate;
import com.pelvivio.aps.meetmobile.widget.ConfirmationDialogFragment;

import app.billing3.MultiTaskHandler;
import app.listeners.ConnectionStore;
import app.filter.IdMatchPredicate;
import app.ui.support.ClickAction;

public final class ConnectionDisclaimAction implements ClickAction {

    /**
     * Selects the branch in perform: 0, 1, or anything else.
     */
    public final int type;
    public final ConnectionHeaderView header;
    public final Connection connection;

    public ConnectionDisclaimAction(ConnectionHeaderView header, Connection connection, int type) {
        this.type = type;
        this.header = header;
        this.connection = connection;
    }

    @Override
    public final void perform() {
        switch (type) {
            case 0: {
                ConfirmationDialogFragment confirmationDialog;
                long connectionId = header.connectionId;
                // The count reads the process-wide cache at click time, so it reflects only what
                // was loaded before. Math.toIntExact throws ArithmeticException if the count
                // exceeds the int range instead of wrapping.
                int connectedSwimmers = Math.toIntExact(
                        ConnectionStore.cache.connections.values()
                                .stream()
                                .filter(new IdMatchPredicate(connectionId, 13))
                                .filter(new ConfigPredicate(12))
                                .flatMap(new ConfigMapper(24))
                                .filter(new ConfigPredicate(13))
                                .count()
                );
                // With a count of 0 the plain message is used. With 1, the linked-count message
                // gets 1 and an empty suffix. With 3, it gets 3 and "es".
                confirmationDialog = ConfirmationDialogFragment.newInstance(
                        header.getContext().getString(R.string.confirm),
                        connectedSwimmers >= 1
                                ? header.getContext().getString(R.string.confirmation_to_disclaim_with_linked_count,
                                connectedSwimmers,
                                connectedSwimmers == 1 ? "" : "es")
                                : header.getContext().getString(R.string.confirmation_to_disclaim),
                        header.getContext().getString(R.string.confirmation_to_disclaim_highlighted),
                        header.getContext().getString(R.string.yes),
                        header.getContext().getString(R.string.cancel)
                );
                // The callback is set after newInstance and before show, so it is in place before
                // the user can answer.
                confirmationDialog.callback = new MultiTaskHandler(header, 7, connection, false);
                confirmationDialog.show(header.fragmentManager, "ConfirmationDialogFragment");
                return;
            }
            case 1:
                // This case and the default differ only in the boolean passed to
                // showDisconnectConfirmation.
                header.showDisconnectConfirmation(connection, header.connectionId, true);
                return;
            default:
                header.showDisconnectConfirmation(connection, header.connectionId, false);
                return;
        }
    }
}
