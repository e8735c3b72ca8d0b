/*
 * Dispatches clicks on a ConnectionHeaderView by the type fixed at construction. Type 0 opens the
 * swimmer connection dialog, and types 1 and 2 open the connection menu anchored on the clicked
 * view. Any other value asks the repository to evaluate the header's connection, then routes the
 * result to a ConnectionResultObserver, which opens the claim dialog on success.
 */
package app.feedback.ui;

import android.app.Dialog;
import android.view.View;

import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;

import app.billing3.MultiTaskHandler;
import app.feedback.remote.ConnectionRepo;
import app.ui.support.DialogUtils;

public final class ConnectionHeaderClickListener implements View.OnClickListener {

    public final int type;
    public final ConnectionHeaderView header;

    public ConnectionHeaderClickListener(ConnectionHeaderView header, int type) {
        this.type = type;
        this.header = header;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                ConnectionInitiateDialogFragment connectionDialog = ConnectionInitiateDialogFragment.newInstance(
                        ConnectionInitiateDialogFragment.ConnectionType.SWIMMER_CONNECTION
                );
                // Not cancelable, so back presses and outside taps do not close it; only its own
                // buttons do.
                connectionDialog.setCancelable(false);
                connectionDialog.listener = new MultiTaskHandler(header, 8, connectionDialog, false);
                connectionDialog.show(header.fragmentManager, "ConnectionInitiateDialogFragment");
                return;
            }
            case 1:
                ConnectionHeaderView.showConnectionMenu(header, v);
                return;
            case 2:
                ConnectionHeaderView.showConnectionMenu(header, v);
                return;
            default: {
                // The loading dialog is handed to the observer, which dismisses it when the result
                // arrives, on success and failure alike.
                final Dialog progressDialog = DialogUtils.createLoadingDialog(header.getContext(), false);
                ConnectionHeaderView.observeWithListener(
                        ((ConnectionRepo) header.swimmerPresenter.store).evaluateConnection(header.connectionId, null),
                        new ConnectionResultObserver(header, progressDialog, 0));
                return;
            }
        }
    }
}
