/*
 * Turns the result of a connection call on a ConnectionHeaderView into UI updates: type 0 follows
 * an evaluation, type 1 an update, and type 2 a removal. Each branch first dismisses its progress
 * dialog, then on success refreshes the header and either opens the claim dialog or reloads and
 * notifies the connectionHandler. On failure it shows the header's error dialog. The constructor
 * that takes a Connection always selects type 2.
 */
package app.feedback.ui;

import android.app.Dialog;

import androidx.lifecycle.Observer;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;
import com.pelvivio.aps.meetmobile.feedback.presentation.UserSelectionListener;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsDispatchObserver;

import app.feedback.remote.ConnectionRepo;
import async.AsyncResult;

public final class ConnectionResultObserver implements Observer {

    public final int type;
    public final ConnectionHeaderView header;
    public final Dialog progressDialog;

    public ConnectionResultObserver(ConnectionHeaderView header, Dialog progressDialog, int type) {
        this.type = type;
        this.header = header;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onChanged(Object object) {
        switch (type) {
            case 0: {
                AsyncResult result = (AsyncResult) object;
                progressDialog.dismiss();
                // Requires both a true flag and a non-null connection. The header is refreshed
                // before the claim dialog opens, so the dialog appears over the updated state.
                if ((Boolean) result.first && result.second != null) {
                    // refresh
                    header.updateSelfState((Connection) result.second);
                    // show dialog
                    ConnectionInitiateDialogFragment connectionDialog = ConnectionInitiateDialogFragment.newInstance(
                            ConnectionInitiateDialogFragment.ConnectionType.CLAIM_SWIMMER
                    );
                    connectionDialog.setCancelable(false);
                    // UserSelectionListener is the owner type that ConnectionRequestObserver's
                    // default branch expects for list results.
                    connectionDialog.listener = new UserSelectionListener(header, connectionDialog);
                    connectionDialog.show(header.fragmentManager, "ConnectionInitiateDialogFragment");
                } else {
                    header.showErrorDialog();
                }
                return;
            }
            case 1: {
                AsyncResult result = (AsyncResult) object;
                progressDialog.dismiss();
                // Only the flag is checked here, so result.second may be null and is passed on as
                // is.
                if ((Boolean) result.first) {
                    // refresh
                    header.updateConnectionState((Connection) result.second);

                    // The reload source depends on role: swimmers read through the swimmer
                    // presenter's store and coaches through the coach presenter's repository, both
                    // with true as the second argument. Other roles skip the reload but still
                    // reach onFinished.
                    switch (header.role) {
                        case SWIMMER:
                            ConnectionHeaderView.observeWithListener(
                                    ((ConnectionRepo) header.swimmerPresenter.store).loadConnection(header.connectionId, true),
                                    new SwimDetailsDispatchObserver(header, 2));
                            break;
                        case COACH:
                            ConnectionHeaderView.observeWithListener(
                                    header.coachPresenter.repository.loadConnection(header.connectionId, true),
                                    new SwimDetailsDispatchObserver(header, 2));
                            break;
                        default:
                            break;
                    }
                    if (header.connectionHandler != null) {
                        header.connectionHandler.onFinished();
                    }
                } else {
                    header.showErrorDialog();
                }
                return;
            }
            default: {
                Boolean result = (Boolean) object;
                progressDialog.dismiss();
                if (result) {
                    // A successful removal clears the header's connection state by passing null.
                    header.updateConnectionState(null);
                    if (header.connectionHandler != null) {
                        header.connectionHandler.onFinished();
                    }
                } else {
                    header.showErrorDialog();
                }
                return;
            }
        }
    }

    public ConnectionResultObserver(ConnectionHeaderView header, Dialog progressDialog, Connection connection) {
        this.type = 2;
        this.header = header;
        this.progressDialog = progressDialog;
    }
}
