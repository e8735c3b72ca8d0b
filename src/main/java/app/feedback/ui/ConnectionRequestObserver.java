/*
 * Reacts to the result of a connection request, branching on the type set by the constructor used.
 * The constructor taking a Dialog always gives type 0, which reads a Boolean. The
 * EmailSubmitListener constructor takes its type from the caller: 1 expects a MultiTaskHandler
 * owner and a single Connection, and any other value expects a UserSelectionListener owner and a
 * list. Each branch first clears the loading state, then either updates the ConnectionHeaderView
 * and notifies its connectionHandler, or reports the failure.
 */
package app.feedback.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;
import com.pelvivio.aps.meetmobile.feedback.presentation.UserSelectionListener;

import java.util.List;

import app.billing3.MultiTaskHandler;
import async.AsyncResult;

public final class ConnectionRequestObserver implements Observer {

    public final int type;
    public final Object owner;
    /**
     * Declared as View.OnCreateContextMenuListener, a supertype of both Dialog and the dialog
     * fragment, so one field can hold either; each branch casts it back, and a mismatched pairing
     * throws ClassCastException.
     */
    public final View.OnCreateContextMenuListener dialog;

    public ConnectionRequestObserver(MultiTaskHandler owner, Dialog dialog, Connection connection) {
        this.type = 0;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Object object) {
        switch (type) {
            case 0: {
                final MultiTaskHandler owner = (MultiTaskHandler) this.owner;
                final Dialog dialog = (Dialog) this.dialog;
                final Boolean result = (Boolean) object;

                final ConnectionHeaderView view = (ConnectionHeaderView) owner.delegate;
                dialog.dismiss();
                // Unboxes the Boolean, so a null value would throw NullPointerException.
                if (result) {
                    view.updateSelfState(null);
                    if (view.connectionHandler != null) {
                        view.connectionHandler.onFinished();
                    }
                } else {
                    Toast.makeText(view.getContext(), view.getContext().getString(R.string.sync_service_network_error), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                final MultiTaskHandler owner = (MultiTaskHandler) this.owner;
                final ConnectionInitiateDialogFragment dialog = (ConnectionInitiateDialogFragment) this.dialog;
                final AsyncResult result = (AsyncResult) object;

                final ConnectionHeaderView view = (ConnectionHeaderView) owner.delegate;
                dialog.setLoading(false);
                // Success needs both a true flag and a non-null payload; a true flag without a
                // connection still shows the error dialog.
                if ((Boolean) result.first && result.second != null) {
                    final Connection connection = (Connection) result.second;
                    view.updateConnectionState(connection);
                    dialog.showInitiatedState();
                    if (view.connectionHandler != null) {
                        // List.of builds an immutable one-element list; the non-null check above
                        // keeps it from throwing.
                        view.connectionHandler.onConnectionsAdded(List.of(connection));
                    }
                } else {
                    view.showErrorDialog();
                }
                return;
            }
            default: {
                final UserSelectionListener owner = (UserSelectionListener) this.owner;
                final ConnectionInitiateDialogFragment dialog = (ConnectionInitiateDialogFragment) this.dialog;
                final AsyncResult result = (AsyncResult) object;

                final ConnectionHeaderView view = owner.header;
                // Runs before the check, so the spinner turned on by the submit click is cleared
                // on both outcomes.
                dialog.setLoading(false);
                if ((Boolean) result.first && result.second != null) {
                    dialog.showInitiatedState();
                    if (view.connectionHandler != null) {
                        view.connectionHandler.onConnectionsAdded((List) result.second);
                    }
                } else {
                    view.showErrorDialog();
                }
                return;
            }
        }
    }

    public ConnectionRequestObserver(EmailSubmitListener owner, ConnectionInitiateDialogFragment dialog, int type) {
        this.type = type;
        this.owner = owner;
        this.dialog = dialog;
    }
}
