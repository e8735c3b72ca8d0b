/*
 * Handles the answer to a confirm dialog about one swimmer connection. Cancelling rebinds the row
 * at the stored position. Confirming shows a loading dialog and starts an update request when
 * connect is true, or a remove request otherwise, through the view model's ConnectionRepo. Both
 * branches detach the mediator's previous source, create a fresh MutableLiveData, hand it to the
 * call's callback, store it on the view model, then attach it to the mediator, so only the newest
 * request's result reaches updateData or removedData.
 */
package app.swimmers;

import android.app.Dialog;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionRequest;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.PairLiveDataObserver;

import java.util.Objects;

import app.calls.ConnectionApiCalls;
import app.billing3.MultiTaskHandler;
import app.feedback.remote.ConnectionRepo;
import app.feedback.remote.SingleResultCallback;
import app.ui.support.ConfirmationCallback;
import app.ui.support.DialogUtils;

public final class ConnectionAction implements ConfirmationCallback {

    public final SwimmersActivity activity;
    /**
     * True sends an update carrying the user id; false removes the connection.
     */
    public final boolean connect;
    public final Connection connection;
    public final long userId;
    /**
     * Adapter position of the row the dialog was raised for.
     */
    public final int position;

    public ConnectionAction(SwimmersActivity activity2, boolean z, Connection connection2, long j, int i2) {
        super();
        this.activity = activity2;
        this.connect = z;
        this.connection = connection2;
        this.userId = j;
        this.position = i2;
    }

    @Override
    public final void onCancel() {
        SwimmersActivity activity2 = this.activity;
        RecyclerView recyclerView = activity2.recyclerView;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            // Rebinding redraws the row from its data; with no adapter set, nothing happens.
            adapter.notifyItemChanged( this.position );
        }
    }

    @Override
    public final void onConfirm() {
        boolean connect2 = this.connect;
        Connection connection2 = this.connection;
        SwimmersActivity activity2 = this.activity;
        if (connect2) {
            int i = SwimmersActivity.DEFAULT_TAB;

            Dialog lCreateLoadingDialog2 = DialogUtils.createLoadingDialog( this.activity, false );
            // Kept in the activity's loadingDialog field, replacing any earlier reference.
            activity2.loadingDialog = lCreateLoadingDialog2;
            lCreateLoadingDialog2.show();

            LinkedSwimmersViewModel linkedSwimmersViewModel = activity2.viewModel;
            long dSessionId = connection2.getId();
            MediatorLiveData liveData = linkedSwimmersViewModel.updateData;
            MutableLiveData previousSource = linkedSwimmersViewModel.updateSource;
            // Without this step, a result from an earlier update request would still flow into
            // updateData alongside the new one.
            if ( previousSource != null ) {
                liveData.removeSource(previousSource);
            }

            ConnectionRepo connectionRepo = linkedSwimmersViewModel.repository.repository;
            MutableLiveData newSource = new MutableLiveData();
            // The request carries the connection id and a ConnectionRequest holding userId; the
            // callback receives the same id and newSource.
            ConnectionApiCalls.execute( ((UserConnectionApi) connectionRepo.api).updateConnection( dSessionId, new ConnectionRequest( this.userId, null ) ),
                    new SingleResultCallback(dSessionId, newSource, 1) );
            // Stored before attaching, so the next confirm or onCleared can find it and remove it.
            linkedSwimmersViewModel.updateSource = newSource;
            MediatorLiveData updateData = linkedSwimmersViewModel.updateData;
            PairLiveDataObserver mapResponse = new PairLiveDataObserver(updateData, 5);
            Objects.requireNonNull(liveData);
            liveData.addSource(newSource, mapResponse);
            return;
        }

        int i2 = SwimmersActivity.DEFAULT_TAB;

        Dialog dialogCreateLoadingDialog = DialogUtils.createLoadingDialog( activity2, false );
        activity2.loadingDialog = dialogCreateLoadingDialog;
        dialogCreateLoadingDialog.show();

        LinkedSwimmersViewModel linkedSwimmersViewModel2 = activity2.viewModel;
        MediatorLiveData liveData2 = linkedSwimmersViewModel2.removedData;
        MutableLiveData previousRemoveSource = linkedSwimmersViewModel2.removeSource;
        // Same swap as the update path, applied to removedData and removeSource.
        if ( previousRemoveSource != null ) {
            liveData2.removeSource(previousRemoveSource);
        }

        ConnectionRepo connectionRepo2 = linkedSwimmersViewModel2.repository.repository;
        MutableLiveData instance = new MutableLiveData();
        MultiTaskHandler helperCallback2 = new MultiTaskHandler(1, connection2, instance);
        // MultiTaskHandler is given the connection and the fresh LiveData, and the call removes
        // the connection by its id.
        ConnectionApiCalls.execute( ((UserConnectionApi) connectionRepo2.api).removeConnection( connection2.getId() ), helperCallback2 );
        linkedSwimmersViewModel2.removeSource = instance;
        Objects.requireNonNull(liveData2);
        liveData2.addSource(instance, new PairLiveDataObserver(linkedSwimmersViewModel2.removedData, 6));
    }
}
