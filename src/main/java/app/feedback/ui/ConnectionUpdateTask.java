/*
 * Carries out a confirmed dialog choice for a connection. When claim is set, it sends an update
 * that assigns userId; otherwise it removes the connection. Each branch shows a loading dialog,
 * enqueues the API call on the coach presenter's repository with a callback holding a fresh
 * MutableLiveData, and observes that same LiveData with a ConnectionResultObserver, which
 * dismisses the dialog.
 */
package app.feedback.ui;

import android.app.Dialog;

import androidx.lifecycle.MutableLiveData;

import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionRequest;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionHeaderView;

import app.billing3.MultiTaskHandler;
import app.feedback.remote.ConnectionRepo;
import app.feedback.remote.SingleResultCallback;
import app.calls.ConnectionApiCalls;
import app.ui.support.ConfirmationCallback;
import app.ui.support.DialogUtils;

public final class ConnectionUpdateTask implements ConfirmationCallback {

    public final ConnectionHeaderView header;
    public final boolean claim;
    public final Connection connection;
    public final long userId;

    public ConnectionUpdateTask(ConnectionHeaderView header, boolean claim, Connection connection, long userId) {
        this.header = header;
        this.claim = claim;
        this.connection = connection;
        this.userId = userId;
    }

    @Override
    public final void onConfirm() {
        if (claim) {
            final Dialog dialog = DialogUtils.createLoadingDialog(header.getContext(), false);
            dialog.show();
            long id = connection.getId();
            ConnectionRepo repo = header.coachPresenter.repository;
            // A new LiveData per confirmation keeps the results of separate calls apart. The
            // callback and the observer must share this instance, or the result is never seen.
            MutableLiveData liveData = new MutableLiveData();
            // The type 1 observer attached below reads an AsyncResult from this LiveData and
            // reloads the connection on success.
            ConnectionApiCalls.enqueue(((UserConnectionApi) repo.api).updateConnection(id, new ConnectionRequest(userId, null)),
                    new SingleResultCallback(id, liveData, 1));
            ConnectionHeaderView.observeWithListener(liveData, new ConnectionResultObserver(header, dialog, 1));
        } else {
            final Dialog dialog = DialogUtils.createLoadingDialog(header.getContext(), false);
            dialog.show();
            ConnectionRepo repo = header.coachPresenter.repository;
            MutableLiveData liveData = new MutableLiveData();
            ConnectionApiCalls.enqueue(((UserConnectionApi) repo.api).removeConnection(connection.getId()),
                    new MultiTaskHandler(1, connection, liveData));
            // The Connection constructor gives observer type 2, which reads a Boolean from this
            // LiveData.
            ConnectionHeaderView.observeWithListener(liveData, new ConnectionResultObserver(header, dialog, connection));
        }
    }

    @Override
    public final void onCancel() {
        // Nothing to do here.
    }
}
